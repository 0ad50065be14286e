/*
 * Runs one ad load off the main thread and posts the outcome to the manager's handler. It marks
 * the manager as loading and clears any pending page-forward request. It then asks the manager for
 * the next ad, which may download an image, and maps success or each failure type to a message
 * code. The finally block makes sure one message is always posted.
 */
package com.renvozo.ad;

import android.accounts.NetworkErrorException;
import android.os.Message;

import org.json.JSONException;

class AdLoadThread extends Thread {
    final AdManager manager;
    /**
     * When true, the success message carries arg2 = 1, and the handler pages the view forward to
     * the new ad.
     */
    final boolean showNextOnLoad;//刚显示后，是否翻页

    AdLoadThread(AdManager manager, boolean showNextOnLoad) {
        super();
        this.manager = manager;
        this.showNextOnLoad = showNextOnLoad;
    }

    @Override
    public void run() {
        super.run();
        manager.isLoading = true;
        // Clearing this means only an onResume that happens during this load can request a page
        // forward on its own.
        manager.pendingShowNext = false;
        Message message = new Message();

        try {
            // getNextAd is synchronized, so two threads started close together draw one at a time
            // over the same ad list.
            AdInfo loadedAd = manager.getNextAd();
            message.what = 102;// 加载完毕，向主线程推送消息
            if (showNextOnLoad) {
                message.arg2 = 1;
            } else {
                message.arg2 = 0;
            }
            message.obj = loadedAd;
        } catch (JSONException e) {
            Logger.logException(e);
            // Codes 103 to 106 match the failure cases in AdMessageHandler. 103 is a JSON error,
            // 104 no ads, 105 an image error, and 106 a network or any other error.
            message.what = 103;
            message.obj = e;
        } catch (AdListException e) {
            Logger.logException(e);
            message.what = 104;
            message.obj = e;
        } catch (AdImageException e) {
            Logger.logException(e);
            message.what = 105;
            message.obj = e;
        } catch (NetworkErrorException e) {
            Logger.logException(e);
            message.what = 106;
            message.obj = e;
        } catch (Exception e) {
            Logger.logException(e);
            message.what = 106;
            message.obj = e;
        } finally {
            // The Handler delivers the message on the looper it was built on, so the view is
            // updated on that thread and not on this worker.
            manager.messageHandler.sendMessage(message);
        }
    }
}
