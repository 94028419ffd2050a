/*
 * Looks up the status of a request by the phone number typed on this screen, and offers two fixed
 * numbers to dial. Submit runs register, which calls intialize to copy the trimmed field into
 * phone, then validate, then onSignInSuccess to send a SearchRequest. The response listener reads
 * a JSON reply and fills the status panel, which stays hidden until a lookup succeeds. The field
 * phone is shared state: validate and the request both read whatever intialize last stored.
 */
package yasser.hazzaa.androiddeveloper.elsyana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import yasser.hazzaa.androiddeveloper.elsyana.Connection.SearchRequest;

public class Continue extends Activity {

    EditText Mobile;
    Button Submit;
    String phone;
    LinearLayout Linear;
    TextView back,status,num1,num2;
    /**
     * Created lazily on the first valid submit and reused afterwards.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue);
        // The loaded font is applied only to the status text.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        num1=findViewById(R.id.num1);
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialContactPhone("0500000001");
            }
        });

        num2=findViewById(R.id.num2);
        num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialContactPhone("0500000002");
            }
        });

        Linear=findViewById(R.id.Linear);
        // Hidden until a reply with success true arrives.
        Linear.setVisibility(View.INVISIBLE);
        status=findViewById(R.id.status);
        status.setTypeface(custom_font);
        Mobile= findViewById(R.id.phone);
        Submit=findViewById(R.id.Submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    private void dialContactPhone(final String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is used here.
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }
    public void register()
    {
        // Must run before validate, which reads phone; on the first submit phone would otherwise
        // still be null.
        intialize();
        if(validate())
            onSignInSuccess();
    }
    public void onSignInSuccess() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // A missing key or wrong type in the reply throws JSONException, which is
                    // caught below and leaves the screen unchanged.
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");
                    if (success) {
                        String code=jsonResponse.getString("code");
                        int cond=jsonResponse.getInt("cond");
                        // A cond outside 1 to 4 keeps this empty, so the message shows the code
                        // with a blank status.
                        String stat="";
                        if(cond == 1)
                        {
                            stat="تم قبول طلبك";
                        }
                        else if(cond == 2)
                        {
                            stat="تم إرسال فني صيانة";
                        }
                        else if (cond == 3)
                        {
                            stat="تم إنهاء طلبك";
                        }
                        else if (cond == 4)
                            stat="تم رفض طلبك";
                        Linear.setVisibility(View.VISIBLE);
                        status.setText("رقم طلبك هو: "+code+"وحالة الطلب: "+stat);
                    }
                    else {
                        // On success false the same message appears as both a dialog and a toast;
                        // the panel's visibility is left as it was.
                        new AlertDialog.Builder(Continue.this).setMessage("عفوا لا توجد أي بيانات لهذا الرقم !!").setNegativeButton("إعادة المحاولة", null).create().show();
                        Toast.makeText(Continue.this, "عفوا لا توجد أي بيانات لهذا الرقم !!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }

        };


        // Volley delivers the reply to the listener on the main thread, so it can touch views
        // directly.
        SearchRequest searchRequest = new SearchRequest(phone,responseListener);
        // One queue serves every submit of this screen.
        if (queue == null) queue = Volley.newRequestQueue(Continue.this);
        queue.add(searchRequest);


    }
    /**
     * An empty field gets its own message; only a non-empty one is checked for length.
     */
    public boolean validate() {
        boolean valid = true;


        // Example: "   " trims to "" and gets the empty-field message; "05123" has length 5 and is
        // rejected; "0512345678" has length 10 and passes, with no digit or maximum-length check.
        if (phone.isEmpty()) {
            Mobile.setError("قم بكتابة رقم جوالك");
            valid = false;
        }



        else if (phone.length() < 10) {
            Mobile.setError("رقم جوال خاطئ");
            valid = false;
        }
        return valid;


    }

    public void intialize()
    {
        // Trimming makes a field of only spaces count as empty.
        phone= Mobile.getText().toString().trim();
    }
}
