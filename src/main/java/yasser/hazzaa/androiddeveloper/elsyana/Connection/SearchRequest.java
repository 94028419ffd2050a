package yasser.hazzaa.androiddeveloper.elsyana.Connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest extends StringRequest {
    private static final String REQUEST_URL = Backend.ADDRESS + "search.php";
    private Map<String, String> params;

    public SearchRequest(String phone, Response.Listener<String> listener) {
        super(Method.POST, REQUEST_URL, listener, null);
        params = new HashMap<>();
        params.put("phone", phone);
    }

    /**
     * Volley reads this map to form-encode the POST body, so the single phone entry set in the
     * constructor is all that is sent.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
