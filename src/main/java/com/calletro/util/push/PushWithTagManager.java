/*
 * Registers or unregisters a list of push tags with the chosen provider and reports one Boolean
 * result to the caller's listener. For the calletro provider, each tag is sent as its own
 * TagRegisterRequest, and a CompletionCounter merges the callbacks into one. For melrerel, the
 * whole list goes to one TagRegisterTask whose callbacks pass through ResultForwarder. Device tags
 * can also be fetched for melrerel, and the urbanAirship cases return without calling the
 * listener.
 */
package com.calletro.util.push;

import com.calletro.identityservice.push.AppTagsFetchTask;
import com.calletro.identityservice.push.DeviceTagsFetchTask;
import com.calletro.identityservice.push.TagRegisterRequest;
import com.calletro.identityservice.push.TagRegisterTask;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import java.util.ArrayList;

public class PushWithTagManager {

    /**
     * Adapts an untyped listener to a Boolean one by casting each result, so a result that is not
     * a Boolean throws ClassCastException. Start and error callbacks pass straight through.
     */
    private static class ResultForwarder implements AsyncTaskListener{

        private AsyncTaskListener<Boolean> listener;

        public ResultForwarder(AsyncTaskListener<Boolean> listener) {
            this.listener = listener;
        }


        /**
         * This method is called when the <code>doInBackground</code> is completed
         *
         * @param result Result of the element
         */
        @Override
        public void onTaskComplete(Object result) {
            forwardResult((Boolean)result);
        }

        public void forwardResult(Boolean result){
            listener.onTaskComplete(result);
        }

        @Override
        public void handleException(Exception e) {
            listener.handleException(e);
        }

        @Override
        public void onTaskStart() {
            listener.onTaskStart();
        }
    }

    /**
     * Counts successes and failures alike and reports once, when the count equals expected: the
     * error if one was seen, otherwise true. For three tags where one fails, the listener gets
     * handleException after the third callback. With expected 0 it never reports, because no
     * callback ever runs checkCompletion.
     */
    private static class CompletionCounter implements AsyncTaskListener {

        private AsyncTaskListener<Boolean> listener;

        private int expected;
        int completed = 0;
        /**
         * Overwritten by each failure, so only the latest error is reported.
         */
        Exception error;

        public CompletionCounter(int expected, AsyncTaskListener<Boolean> listener, String tag) {
            this.listener = listener;
            this.expected = expected;
        }

        private void checkCompletion(){
            // Uses equality rather than a range check, so only the callback that reaches expected
            // triggers the report.
            if (completed == expected){
                if(error != null){
                    listener.handleException(error);
                }else{
                    listener.onTaskComplete(true);
                }
            }
        }



        public void onResult(Boolean result) {
            completed++;
            checkCompletion();
        }

        /**
         * This method is called when the <code>doInBackground</code> is completed
         *
         * @param result Result of the element
         */
        @Override
        public void onTaskComplete(Object result) {
            onResult((Boolean)result);
        }

        @Override
        public void handleException(Exception e) {
            completed++;
            error = e;
            checkCompletion();
        }

        /**
         * Start events are dropped here, so the caller's onTaskStart is not invoked on the
         * calletro path.
         */
        @Override
        public void onTaskStart() {

        }
    }

    /**
     * Starts one request per tag, all sharing one counter; an empty list starts nothing and leaves
     * the listener uncalled.
     */
    private static void handleCalletroRequests(ArrayList<String> tags, boolean unRegister, AsyncTaskListener<Boolean> listener) {
        CompletionCounter counter = new CompletionCounter(tags.size(), listener, null);
        for (String tag : tags) {
            TagRegisterRequest tagSender = new TagRegisterRequest(tag, unRegister, counter);
            tagSender.execute();
        }
    }

    /**
     * Dispatches by provider. urbanAirship returns without calling the listener, and any other
     * provider without a case fails through handleException with an APException.
     */
    public static void register(ArrayList<String> tags, AsyncTaskListener<Boolean> listener,
                                PushPluginsType pushProvider) {
        switch (pushProvider) {
            case calletro:
                handleCalletroRequests(tags,false, listener);
                break;
            case urbanAirship:
                break;
            case melrerel:
                registerToMelrerelWithTags(tags,false,listener);
                break;
            default:
                listener.handleException(new APException(new Exception(("provider is not found"))));
                break;

        }
    }

    /**
     * Uses the same dispatch as register, with the unregister flag set.
     */
    public static void unRegister(ArrayList<String> tags, AsyncTaskListener<Boolean> listener,
                                  PushPluginsType pushProvider) {
        switch (pushProvider) {
            case calletro:
                handleCalletroRequests(tags, true, listener);
                break;
            case urbanAirship:
                break;
            case melrerel:
                registerToMelrerelWithTags(tags,true,listener);
                break;
            default:
                listener.handleException(new APException(new Exception(("provider is not found"))));
                break;

        }
    }

    private static void getMelrerelAppTagList(AsyncTaskListener<ArrayList<String>> listener) {
        AppTagsFetchTask deviceTagsFetchTask = new AppTagsFetchTask(listener);
        deviceTagsFetchTask.execute();
    }

    private static void getMelrerelDeviceTagList(AsyncTaskListener<ArrayList<String>> listener) {
        DeviceTagsFetchTask deviceTagsFetchTask = new DeviceTagsFetchTask(listener);
        deviceTagsFetchTask.execute();
    }

    /**
     * Only melrerel fetches tags. Calletro and urbanAirship return without calling the listener.
     */
    public static void getDeviceTagList(PushPluginsType pushProvider,
                                        AsyncTaskListener<ArrayList<String>> listener) {
        switch (pushProvider) {
            case melrerel:
                getMelrerelDeviceTagList(listener);
                break;
            case calletro:
            case urbanAirship:
                break;
            default:
                // Unlike register, a provider without a case here is reported as a plain
                // Exception.
                listener.handleException(new Exception(("provider is not found")));
                break;
        }
    }

    /**
     * TagRegisterTask takes the opposite sense, true to register and false to unregister, hence
     * the negation.
     */
    private static void registerToMelrerelWithTags(ArrayList<String> tags,
                                                  boolean unRegister, AsyncTaskListener<Boolean> listener) {
        TagRegisterTask tagRegisterTask = new TagRegisterTask(tags, new ResultForwarder(listener), !unRegister);
        tagRegisterTask.execute();
    }
}
