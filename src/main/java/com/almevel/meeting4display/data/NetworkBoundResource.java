package com.almevel.meeting4display.data;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.dto.ApiErrorDto;

import retrofit2.Callback;
import androidx.lifecycle.MediatorLiveData;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A generic class that can provide a resource backed by both the sqlite database and the network.
 *
 * @param <ResultType>  T1 = Type for the Resource data
 * @param <RequestType> T2 = Type for the API response
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {


    private static final String TAG = "NetworkBoundResource";
    /**
     * This single LiveData is what callers observe; database sources are detached and reattached
     * on it so that only one observer publishes at a time.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();


    /**
     * Called to save the result of the API response into the database
     *
     * @param item the result retrieved from the API
     */
    public abstract void saveCallResult(RequestType item);

    /**
     * Called with the data in the database to decide whether it should be
     * fetched from the network.
     *
     * @param data the data returned in database
     * @return true if the data should be fetched from the network, false otherwise
     */
    public boolean shouldFetch(ResultType data) {
        if (data != null) {
            Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::shouldFetch data=" + data);
        } else {
            Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::shouldFetch data is null");
        }
        // By default this always fetches, whatever the database holds. A subclass must override it
        // to serve cached data without a network call.
        return true;
    }

    /**
     * Called to get the cached data from the database
     *
     * @return LiveData of data
     */
    public abstract LiveData<ResultType> loadFromDb();


    /**
     * Called to create the API call. The RequestType is defined by the subclass repository
     *
     * @return the call to enqueue
     */
    public abstract Call<RequestType> createCall();

    // Called when the fetch fails.
    public void onFetchFailed(String exception) {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::onFetchFailed");
    }


    // Called when the fetch succeeds.
    public void onFetchSuccess() {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::onFetchSuccess");
    }


    /**
     * Observes the database while the API call runs, then saves a successful response
     * or publishes the error together with the database value.
     *
     * @param dbSource the database source
     */
    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::fetchFromNetwork ");
        // While the call is in flight, each database change is published as success, so observers
        // see cached rows instead of staying in loading.
        result.addSource(dbSource, dbValue -> setDbSuccess(dbValue));
        createCall().enqueue(new Callback<RequestType>() {
                                 // When failure, post the error value, come back to database.
                                 private void setFailure(Throwable t, ResultType dbRequestType) {
                                     result.setValue(Resource.error(t.getMessage(), dbRequestType));
                                 }

                                 @Override
                                 public void onFailure(Call<RequestType> call, Throwable t) {
                                     onFetchFailed(t.getMessage());
                                     // The source is removed before it is added again because the
                                     // same source cannot be added twice with a different
                                     // observer.
                                     result.removeSource(dbSource);
                                     // From here on, every database value is republished as an
                                     // error carrying the failure message, so the last stored data
                                     // stays visible alongside it.
                                     result.addSource(dbSource, dbRequestType -> setFailure(t, dbRequestType));
                                     // Logging is wrapped so that an exception thrown while
                                     // building the message does not escape the callback after the
                                     // error is already published.
                                     try {
                                         Log.e(TAG, "[WEBSERVICE] NetworkBoundResource::onFailure" + "\n" +
                                                 "call : " + call.request() + "\n" +
                                                 "error : " + t.getMessage());
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }

                                 }

                                 @Override
                                 public void onResponse(Call<RequestType> call, Response<RequestType> response) {
                                     if (response.isSuccessful()) {
                                         // Stop observing the database source, it is observed again
                                         // once the response has been saved.
                                         result.removeSource(dbSource);
                                         // save the response and reinit with the DB
                                         saveResultAndReInit(response.body());
                                         // This runs as soon as the save is scheduled, before the
                                         // background save has finished.
                                         onFetchSuccess();
                                     } else {
                                         try {
                                             ErrorUtils utils = new ErrorUtils();
                                             ApiErrorDto apiError = utils.parseError(response);
                                             if (apiError != null) {
                                                 // Only 40305 is treated as success. 40301, 40302 and
                                                 // 40306 publish the numeric code as the message, and
                                                 // any other code publishes the server's error text.
                                                 switch (apiError.getErrorCode()) {
                                                     case 40305:
                                                         Log.d(TAG, "fetchFromNetwork::onResponse:: ERROR (Access Forbidden) " +
                                                                 "code = " + apiError.getErrorCode() +
                                                                 ", error = " + apiError.getError());
                                                         // The observer added in fetchFromNetwork stays
                                                         // attached, so database values keep arriving as
                                                         // success and no error is published.
                                                         onFetchSuccess();
                                                         break;
                                                     case 40301:
                                                     case 40302:
                                                     case 40306:
                                                         Log.d(TAG, "fetchFromNetwork::onResponse:: ERROR (403) " +
                                                                 "code = " + apiError.getErrorCode() +
                                                                 ", error = " + apiError.getError());
                                                         // Calling onFailure directly gives these codes the
                                                         // same source swap and error publishing as a network
                                                         // failure.
                                                         onFailure(call, new Throwable(String.valueOf(apiError.getErrorCode())));
                                                         break;
                                                     default:
                                                         Log.d(TAG, "fetchFromNetwork::onResponse:: ERROR (other) " +
                                                                 "code = " + apiError.getErrorCode() +
                                                                 ", error = " + apiError.getError());
                                                         onFailure(call, new Throwable(apiError.getError()));
                                                         break;
                                                 }
                                             } else {
                                                 Log.d(TAG, "fetchFromNetwork::onResponse:: ERROR (apiError = null)");
                                                 onFailure(call, new Throwable("HTTP application-level failure (apiError = null)"));
                                             }
                                         } catch (Exception e) {
                                             // An exception while parsing the error body also ends
                                             // as a failure, with a fixed message.
                                             Log.e(TAG, "fetchFromNetwork::onResponse:: ERROR (exception) : " + e.getMessage());
                                             e.printStackTrace();
                                             onFailure(call, new Throwable("HTTP application-level failure such as 404 or 500"));
                                         }
                                     }
                                     Log.d(TAG, "fetchFromNetwork::onResponse::" + response);
                                 }
                             }
        );


    }

    // Saves the API response in the background, then observes the database again.
    @SuppressLint("StaticFieldLeak")
    private void saveResultAndReInit(RequestType response) {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::saveResultAndReInit");
        // saveCallResult does database work, so it runs off the main thread. Reattaching happens
        // in onPostExecute because that runs on the main thread, where addSource is called.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {

                saveCallResult(response);
                return null;
            }

            @Override
            public void onPostExecute(Void response) {
                // A new LiveData from loadFromDb is observed, not the original dbSource, so the
                // saved rows come through a fresh query.
                result.addSource(loadFromDb(), newData -> setDbSuccess(newData));
            }

        }.execute();
    }

    /**
     * Publishes the given database value as a successful resource
     */
    private void setDbSuccess(ResultType dbValue) {
        result.setValue(Resource.success(dbValue));
    }

    /**
     * Called when the data in database is initialized and loaded. We check if we need to fetch data
     *
     * @param dbSource the database source
     * @param dbValue  the value loaded from the database
     */
    private void handleDbSourceChanged(LiveData<ResultType> dbSource, ResultType dbValue) {
        // The first database value only drives the fetch decision. The source is removed so later
        // changes do not run the decision again.
        result.removeSource(dbSource);
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::NetworkBoundResource removeSource");

        if (shouldFetch(dbValue)) {
            Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::NetworkBoundResource fetchFromNetwork");
            fetchFromNetwork(dbSource);
        } else {
            Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::NetworkBoundResource NO fetchFromNetwork");
            result.addSource(dbSource, newData -> setDbSuccess(newData));
        }
    }

    public NetworkBoundResource() {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::NetworkBoundResource");
        // Loading is published before the database is queried, so observers always see it first.
        result.setValue(Resource.loading(null));
        // loadFromDb is called from this constructor, before any subclass field initialisers have
        // run, so implementations must not depend on their own instance fields.
        LiveData<ResultType> dbSource = loadFromDb();

        result.addSource(dbSource, dbValue -> handleDbSourceChanged(dbSource, dbValue));
    }


    /**
     * Every call returns the same result instance.
     */
    public final LiveData<Resource<ResultType>> getAsLiveData() {
        Log.d(TAG, "[WEBSERVICE] NetworkBoundResource::getAsLiveData");
        return result;
    }


}
