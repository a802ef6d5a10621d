/*
 * Sends HTTP requests through one shared Volley queue and reports each result to a
 * VolleyResponseListener, either as the trimmed response text or as one fixed error message.
 * makeVolleyCall creates the queue on first use, builds a StringRequest, queues it and records it
 * in static state. The request removes itself from that record when Volley delivers its result.
 * cancelLastRequest and cancelAllRequests act on the same static state, so every caller in the app
 * shares it. Each request gets a 10-second timeout and no retry.
 */
package com.almetor.eposdashboard.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class BackgroundServiceHandler {

    //HTTP METHODS
    public final static int GET = 0;
    /**
     * These are passed unchanged as the StringRequest method, so they must keep matching Volley's
     * Request.Method codes, e.g. POST = 1.
     */
    public final static int POST = 1;
    public final static int PUT = 2;
    public final static int DELETE = 3;
    public final static int HEAD = 4;
    public final static int OPTIONS = 5;
    public final static int TRACE = 6;
    public final static int PATCH = 7;

    //ERROR MESSSAGES
    public final static String ERR_1 = "Connection TimeOut";
    /**
     * These strings are the only messages handed to onError; callers never see the VolleyError
     * itself.
     */
    public final static String ERR_2 = "Network Connection Unavailable";
    public final static String ERR_3 = "Authentication Failure";
    public final static String ERR_4 = "Server Error";
    public final static String ERR_5 = "Parse Error";
    public final static String ERR_DEFAULT = "Something went wrong";


    /**
     * Overwritten by every makeVolleyCall, so it refers only to the most recent request, even
     * after that one has finished.
     */
    private static StringRequest lastRequest;
    /**
     * Holds requests sent and not yet delivered. It is created lazily, so getListRequests returns
     * null until the first call.
     */
    private static ArrayList<StringRequest> listRequests;
    private static RequestQueue requestQueue;

    public BackgroundServiceHandler() {
        Log.i("ServiceHandler()", "Constructor Call");
    }

    /**
     * The context is used only to create the queue, through its application context, on the first
     * call. The listener gets onStart at once, then later onResponse or onError unless the request
     * is cancelled.
     */
    public static void makeVolleyCall(final Context context, int methodType, final String URL, final Map<String, String> params, final VolleyResponseListener listener) {

        // One queue, started on the first call, serves every request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        // Runs on the caller's thread, before the request is even queued.
        listener.onStart();

        // Start point for the response time written to the log. It is taken before queuing, so the
        // time includes waiting in the queue.
        final long timeStart = System.currentTimeMillis();

        if (listRequests == null) {
            listRequests = new ArrayList<>();
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(methodType, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("VOLLEY_SERVICE_RESPONSE", response);
                        Log.i("VOLLEY_SERVICE_TIME", "RESPONSE TIME : " + (System.currentTimeMillis() - timeStart) + " ms");
                        // onResponse gets the trimmed text of a non-empty body; an empty body is
                        // reported as ERR_5.
                        if (response != null && !response.isEmpty())
                            listener.onResponse(response.trim());
                        else
                            listener.onError(ERR_5);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("VOLLEY_SERVICE_ERROR", error.toString());
                Log.i("VOLLEY_SERVICE_TIME", "RESPONSE TIME (ms): " + (System.currentTimeMillis() - timeStart));

                // Maps Volley's error classes to the fixed messages, and the first match wins: a
                // timeout gives ERR_1, a lost connection ERR_2, and so on.
                if (error instanceof TimeoutError)
                    listener.onError(ERR_1);
                else if (error instanceof NoConnectionError | error instanceof NetworkError)
                    listener.onError(ERR_2);
                else if (error instanceof AuthFailureError)
                    listener.onError(ERR_3);
                else if (error instanceof ServerError)
                    listener.onError(ERR_4);
                else if (error instanceof ParseError)
                    listener.onError(ERR_5);
                else {
                    // Only errors of no listed type reach this branch. Besides ERR_DEFAULT, they
                    // are written to a text file named
                    // VOLLEY_ERROR_<day>_<month>_<year>_&_<hour>_<minute>_<second>, so two such
                    // errors in the same second share one name.
                    listener.onError(ERR_DEFAULT);

                    final GetDateTime dateTime = new GetDateTime(Calendar.getInstance());
                    final String FILE_NAME = "VOLLEY_ERROR_" + dateTime.getDay() + "_" + dateTime.getMonth() + "_" + dateTime.getYear() + "_&_" + dateTime.getHour24() + "_" + dateTime.getMinute() + "_" + dateTime.getSecond();
                    AppControl.makeTextFile(FILE_NAME, "Volley Error", error.toString());
                }
            }
        }) {
            // Each request leaves the list of requests in flight once its answer or error arrives.
            @Override
            protected void deliverResponse(String response) {
                // The request is removed before super delivers, so by the time the listener runs,
                // the list holds only requests still awaiting a result.
                listRequests.remove(this);
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                listRequests.remove(this);
                super.deliverError(error);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley encodes these into the body for methods that carry one, such as POST; an
                // empty map falls back to Volley's default.
                return !params.isEmpty() ? params : super.getParams();

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This local map shadows the params argument. Every request sends only this
                // header, so the form parameters go out as URL-encoded fields.
                final Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        //Set a retry policy
        int socketTimeout = 10000;//10 seconds
        // A 10000 ms timeout with 0 retries gives each request a single attempt; a server silent
        // for 10 seconds yields TimeoutError and then ERR_1.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);

        //Save Request for further Use;
        lastRequest = stringRequest;
        // Recorded after queuing; deliverResponse or deliverError removes it later.
        listRequests.add(lastRequest);

    }

    /**
     * This only cancels the request. It stays in listRequests, because Volley delivers nothing for
     * a cancelled request.
     */
    public static void cancelLastRequest() {
        if (lastRequest != null)
            lastRequest.cancel();
    }

    /**
     * Cancels every recorded request, then empties the list, since cancelled requests never remove
     * themselves.
     */
    public static void cancelAllRequests() {
        if (listRequests != null && listRequests.size() > 0) {
            for (int count = 0; count < listRequests.size(); count++)
                listRequests.get(count).cancel();
            listRequests.clear();
        }
    }

    /**
     * Returns the live list itself, which is null before the first call.
     */
    public static ArrayList<StringRequest> getListRequests() {
        return listRequests;
    }

    /**
     * Callback contract for makeVolleyCall. onResponse and onError run where Volley delivers
     * results, which by default is the main thread.
     */
    public interface VolleyResponseListener {

        void onStart();

        void onError(String message);

        void onResponse(String response);

    }

}
