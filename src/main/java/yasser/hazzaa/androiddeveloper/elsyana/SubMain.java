/*
 * Lets the user add more service categories to an existing order, then sends the combined list.
 * onCreate reads the order's details from the launching Intent's extras and marks the tile picked
 * by condition as done. It then wires six service tiles so each tap opens a confirm dialog that
 * toggles that tile's 0/1 flag and label field. Confirming a selection calls register, which sends
 * the phone number to the backend. The Submit button calls UpdateNotes, which joins the notes and
 * every label and sends them with the order code. Both requests go through one Volley queue
 * created on first use.
 */
package yasser.hazzaa.androiddeveloper.elsyana;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import yasser.hazzaa.androiddeveloper.elsyana.Connection.UpdateMoreRequest;
import yasser.hazzaa.androiddeveloper.elsyana.Connection.UpdateNotesRequest;

public class SubMain extends Activity {
    Button Submit;
    ImageView Paint,Electric,Garden,AirCond,Water,Nell,Ifo;
    /**
     * phone goes with each selection request in register, and code identifies the order in
     * UpdateNotes; both come from Intent extras.
     */
    String phone,name,address,notes,code;
    /**
     * Each svN holds one fixed label while its tile is selected, or "" when it isn't. all is
     * rebuilt from them each time UpdateNotes runs.
     */
    String sv1,sv2,sv3,sv4,sv5,sv6,all;
    String lat,lon;
    /**
     * Picks which tile starts with the done background. Values 1 to 6 each match one tile, and any
     * other value, including 0 from a missing extra, marks none.
     */
    int condition;
    RequestQueue queue;
    /**
     * Selection flags, 0 for not chosen and 1 for chosen. Each one decides whether its tile opens
     * the select dialog or the cancel dialog. A flag changes only in the same dialog callback that
     * sets or clears its label, so flag and label stay in step.
     */
    int pain,elc,ins,gar,wat,air;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_main);
        // Labels start as empty strings so the concatenation in UpdateNotes never meets a null
        // label. The notes value set here is replaced by the Intent extra below.
        sv1=sv2=sv3=sv4=sv5=sv6="";
        notes="";pain=0;elc=0;ins=0;gar=0;wat=0;air=0;

        Typeface fontTwo = Typeface.createFromAsset(getAssets(), "fonts/font.otf");


        Submit=findViewById(R.id.Submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast and finish() wait for the backend's answer in UpdateNotes, so a
                // refusal's dialog still has this screen to show on.
                UpdateNotes();
            }
        });
        ImageView image = findViewById(R.id.imageTop);
        // FIT_XY stretches the image to fill the view's bounds exactly, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image = findViewById(R.id.imageHome);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Bundle.getString returns null for a missing key, so absent notes would put the text
        // "null" at the start of all. getInt returns 0 for a missing condition.
        Bundle bundle2 = getIntent().getExtras();
        phone=bundle2.getString("phone");
        name=bundle2.getString("name");
        address=bundle2.getString("address");
        lat=bundle2.getString("lat");
        lon=bundle2.getString("lon");
        notes=bundle2.getString("notes");
        code=bundle2.getString("code");
        condition=bundle2.getInt("condition");


        Paint=findViewById(R.id.Paint);
        Water=findViewById(R.id.Water);
        Garden=findViewById(R.id.Garden);
        Electric=findViewById(R.id.Electric);
        Nell=findViewById(R.id.Nell);
        AirCond=findViewById(R.id.AirCond);
        Ifo=findViewById(R.id.Info);

        // Mapping: 1 is AirCond, 2 Electric, 3 Garden, 4 Nell, 5 Paint, 6 Water. For example,
        // condition 3 gives Garden the done background. Only the background changes here.
        if(condition==1){
            AirCond.setBackgroundResource(R.drawable.done);
        }
        else if(condition==2){
            Electric.setBackgroundResource(R.drawable.done);
        }
        else if(condition==3){
            Garden.setBackgroundResource(R.drawable.done);
        }
        else if(condition==4){
            Nell.setBackgroundResource(R.drawable.done);
        }
        else if(condition==5){
            Paint.setBackgroundResource(R.drawable.done);
        }
        else if(condition==6){
            Water.setBackgroundResource(R.drawable.done);
        }
        // Tile pattern used by all six tiles: the flag's value chooses between a select dialog and
        // a cancel dialog. Each tile has its own flag, label field and normal icon.
        Paint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(pain==0){
                AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                builder.setTitle("تنبيه !");
                builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                // The positive button applies the whole selection at once: label, done icon, flag
                // 1, then a request. The local state changes before the server answers, so a
                // refusal in register does not undo it.
                builder.setPositiveButton("نعم",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                sv1="ديكور";
                                Paint.setBackgroundResource(R.drawable.done);
                                pain=1;
                                register();
                            }
                        });
                // A null listener on the negative button just dismisses the dialog and leaves the
                // selection as it was.
                builder.setNegativeButton("لا", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
            else if(pain==1){
                AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                builder.setTitle("تنبيه إلغاء !");
                builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                builder.setPositiveButton("نعم",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                sv1="";
                                Paint.setBackgroundResource(R.drawable.paint);
                                pain=0;
                            }
                        });
                builder.setNegativeButton("لا", null);
                AlertDialog alert = builder.create();
                alert.show();
            }

            }
        });


        // Water follows the Paint pattern, with sv2 and wat.
        Water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(wat==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه !");
                    builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Selecting Water, like every tile, calls register again, so
                                    // each confirmed selection sends its own request.
                                    sv2="سباكة";
                                    Water.setBackgroundResource(R.drawable.done);
                                    wat=1;
                                    register();
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(wat==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه إلغاء !");
                    builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv2="";
                                    Water.setBackgroundResource(R.drawable.water);
                                    wat=0;
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });

        // Garden follows the same pattern, with sv3 and gar.
        Garden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(gar==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه !");
                    builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv3="حدائق";
                                    Garden.setBackgroundResource(R.drawable.done);
                                    gar=1;
                                    register();
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(gar==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه إلغاء !");
                    builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv3="";
                                    Garden.setBackgroundResource(R.drawable.garden);
                                    gar=0;
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            }
        });

        // Electric follows the same pattern, with sv4 and elc. Its normal icon is
        // R.drawable.elect.
        Electric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(elc==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه !");
                    builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv4="كهرباء";
                                    Electric.setBackgroundResource(R.drawable.done);
                                    elc=1;
                                    register();
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(elc==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه إلغاء !");
                    builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv4="";
                                    Electric.setBackgroundResource(R.drawable.elect);
                                    elc=0;
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }



            }
        });

        // Nell follows the same pattern, with sv5 and ins.
        Nell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ins==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه !");
                    builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv5="تركيب";
                                    Nell.setBackgroundResource(R.drawable.done);
                                    ins=1;
                                    register();
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(ins==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه إلغاء !");
                    builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv5="";
                                    Nell.setBackgroundResource(R.drawable.nell);
                                    ins=0;
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            }
        });

        // AirCond follows the same pattern, with sv6 and air. Its normal icon is
        // R.drawable.air_con.
        AirCond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(air==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه !");
                    builder.setMessage("هل انت متأكد من إختيار هذه الخدمة أيضا ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv6="تكييف";
                                    AirCond.setBackgroundResource(R.drawable.done);
                                    air=1;
                                    register();
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if(air==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubMain.this);
                    builder.setTitle("تنبيه إلغاء !");
                    builder.setMessage("هل انت متأكد من إلغاء هذه الخدمة ؟");
                    builder.setPositiveButton("نعم",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    sv6="";
                                    AirCond.setBackgroundResource(R.drawable.air_con);
                                    air=0;
                                }
                            });
                    builder.setNegativeButton("لا", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });



    }
    /**
     * Sends an UpdateMoreRequest that carries only the phone number, not which tile was chosen.
     * The reply's success flag picks a toast or an error dialog. The tiles stay selected either
     * way.
     */
    public void register() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // getBoolean throws JSONException if "success" is missing or not a boolean.
                    // The catch below only prints the trace, so the user sees neither a toast nor
                    // a dialog.
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                        Toast.makeText(SubMain.this, "تم طلب أكثر من خدمة بنجاح ..", Toast.LENGTH_LONG).show();

                    } else {
                        // This uses the framework android.app.AlertDialog, unlike the support
                        // AlertDialog the tiles use. Its single button only dismisses it.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SubMain.this);
                        builder.setMessage("حدث خطأ في إختيار اكثر من خدمة !!")
                                .setNegativeButton("إعادة المحاولة", null)
                                .create()
                                .show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // A new request is built on every call, so confirming three tiles sends three identical
        // phone-only requests.
        UpdateMoreRequest updateMoreRequest = new UpdateMoreRequest(phone,responseListener);
        // register() and UpdateNotes() share one queue for this screen.
        if (queue == null) queue = Volley.newRequestQueue(SubMain.this);
        queue.add(updateMoreRequest);
    }
    /**
     * Sends the final order text and closes the screen, but only once the backend confirms
     * success.
     */
    public void UpdateNotes() {
        // Every slot is joined with one space, even when it is empty. For example, notes "N" with
        // only sv2 and sv6 set gives "N  " + sv2 + "    " + sv6: two spaces after N, then four
        // spaces between the two labels.
        all=notes+" "+sv1+" "+sv2+" "+sv3+" "+sv4+" "+sv5+" "+sv6;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing or non-boolean "success" throws here. It is caught below and only
                    // logged, so the activity stays open and Submit can be pressed again.
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {



                        // Toast.show queues both messages, so they appear one after the other even
                        // though finish() closes the activity right away. The second toast puts
                        // all straight after its fixed text, with no separator.
                        Toast.makeText(SubMain.this, "تم عمل الطلب بنجاح يمكنك متابعة طلبك عن طريق رقم الجوال وسيتم التواصل معك خلال 30 دقيقة",Toast.LENGTH_LONG).show();
                        Toast.makeText(SubMain.this, "تم طلب أكثر من خدمة"+all, Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        // On refusal the activity stays open and keeps every selection and the
                        // notes, so pressing Submit again sends the same text.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SubMain.this);
                        builder.setMessage("حدث خطأ في إختيار اكثر من خدمة !!")
                                .setNegativeButton("إعادة المحاولة", null)
                                .create()
                                .show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The order code and the combined text go together. The phone number is not part of this
        // request.
        UpdateNotesRequest updateNotesRequest = new UpdateNotesRequest(code,all,responseListener);
        // Whichever of register or UpdateNotes runs first creates the queue, and every later
        // request reuses it.
        if (queue == null) queue = Volley.newRequestQueue(SubMain.this);
        queue.add(updateNotesRequest);
    }
}
