package yasser.hazzaa.androiddeveloper.elsyana.Connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateNotesRequest extends StringRequest {
    private static final String REQUEST_URL = Backend.ADDRESS + "update_notes.php";
    private Map<String, String> params;

    /**
     * Both entries are put into the body as given; an empty notes string still clears the stored
     * notes.
     */
    public UpdateNotesRequest(String code, String notes, Response.Listener<String> listener) {
        super(Method.POST, REQUEST_URL, listener, null);
        params = new HashMap<>();
        params.put("code", code);
        params.put("notes", notes);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
