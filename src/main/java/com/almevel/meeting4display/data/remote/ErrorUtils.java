/*
 * Turns the error body of a failed Retrofit response into an ApiErrorDto, using the response body
 * converter of a Retrofit instance. The constructor fetches that instance from the application
 * component graph, so the graph must exist before an ErrorUtils is created.
 */
package com.almevel.meeting4display.data.remote;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.remote.dto.ApiErrorDto;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    Retrofit retrofit;

    public ErrorUtils() {
        ErrorUtils_MembersInjector.injectRetrofit(this, Meeting4DisplayApp.getComponentGraph().retrofitProvider.get());
    }

    /**
     * Returns null when the response or its error body is null. Any conversion failure, including
     * OutOfMemoryError, yields a DTO naming the failure kind with 0 as its second argument,
     * instead of throwing.
     */
    public ApiErrorDto parseError(Response<?> response) {
        ApiErrorDto rtParsed = null;

        if (response != null) {
            ResponseBody errorBody = response.errorBody();

            if (errorBody != null) {
                // Uses the converter Retrofit has for ApiErrorDto with no annotations, so error
                // bodies are parsed the same way as normal response bodies.
                Converter<ResponseBody, ApiErrorDto> converter = retrofit.responseBodyConverter(ApiErrorDto.class, new Annotation[0]);

                try {
                    rtParsed = converter.convert(errorBody);
                } catch (IOException e) {
                    rtParsed = new ApiErrorDto("Failed to parse API error (IOException)", 0);
                } catch (OutOfMemoryError e) {
                    rtParsed = new ApiErrorDto("Failed to parse API error (OutOfMemoryError)", 0);
                } catch (Exception e) {
                    rtParsed = new ApiErrorDto("Failed to parse API error (Other exception)", 0);
                }
            }
        }

        return rtParsed;
    }

}
