package tallatra.com.med_v_7_2;

import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medc_13.ApiUrls;
import tallatra.com.model2.ErrorLogResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends error reports to the server; no reply or failure is passed back to the caller.
 */
public class Erroor {

    /**
     * Built on the first report sent once the user base path is known, and shared by every later
     * call. Before api_config.json has answered there is no path to send a report to.
     */
    static TallaTraApi apiService;
    public static void Log_error(String line,String class_name,String method,String message,String error_line,String localised_message){
        if (apiService == null) {
            if (ApiUrls.SubUrl.isEmpty()) return;
            apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        }
        // The arguments reach the API in a different order from the parameters. method goes after
        // the version code, and fixed values fill the empty sixth slot and the final "1".
        apiService.get_Error1(line,class_name,message,error_line,localised_message,"",ApiUrls.Version_code,method,"1").enqueue(new Callback<ErrorLogResponse>() {
            @Override
            public void onResponse(Call<ErrorLogResponse> call, Response<ErrorLogResponse> response) {
            }
            @Override
            public void onFailure(Call<ErrorLogResponse> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e){

                }
            }
        });
    }
}
