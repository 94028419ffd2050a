package yasser.hazzaa.androiddeveloper.elsyana.Connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateMoreRequest extends StringRequest {
    private static final String REQUEST_URL = Backend.ADDRESS + "update_more.php";
    private Map<String, String> params;

    public UpdateMoreRequest(String phone, Response.Listener<String> listener) {
        super(Method.POST, REQUEST_URL, listener, null);
        params = new HashMap<>();
        params.put("phone", phone);
    }

    /**
     * Volley form-encodes this map as the body, so phone is the only field the backend can match
     * on.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
