/*
 * Sends one of three refund-status requests and reports the outcome only through EventBus. Each
 * call posts an EdOrderStatuesEvent carrying the id, a stage code and the caller's i and type
 * unchanged. The stage code is 1, 2 or 3 for the first, second or third endpoint on success, and
 * -1 on any error. The event holds either the response or the throwable, never both. The three
 * shorthand methods at the end only delegate.
 */
package com.lansavel.lansavel.widget;

import android.annotation.SuppressLint;

import com.lansavel.lansavel.bean.EdRefundApplyInfo;
import com.lansavel.lansavel.bean.eventbus.EdOrderStatuesEvent;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class RefundStatusPoster {

    @SuppressLint("CheckResult")
    public static void updateRefundStatusFirst(final String orderId, final String type , final int i){

        // Uses the application context, so it can be called without an Activity; the returned
        // subscription is not kept.
        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)

                .refundStatusFirst(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo edRefundApplyInfo) {
                        // Stage code 1 marks a reply from the first endpoint, with the order id
                        // echoed back.
                        EventBus.getDefault().post(new EdOrderStatuesEvent(orderId,1,i,type,null,edRefundApplyInfo));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every method posts stage -1 on failure, so subscribers must use the id,
                        // i and type to tell which request failed.
                        EventBus.getDefault().post(new EdOrderStatuesEvent(orderId,-1, i,type,throwable,null));
                    }
                });

    }


    @SuppressLint("CheckResult")
    public static void updateRefundStatusSecond(final String refund_application_id, final String type , final int i){

        // Takes a refund application id rather than an order id, and echoes it back as the event's
        // id.
        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)

                .refundStatusSecond(refund_application_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo edRefundApplyInfo) {
                        // Stage code 2 marks a reply from the second endpoint.
                        EventBus.getDefault().post(new EdOrderStatuesEvent(refund_application_id,2,i,type,null,edRefundApplyInfo));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EventBus.getDefault().post(new EdOrderStatuesEvent(refund_application_id,-1, i,type,throwable,null));
                    }
                });

    }


    @SuppressLint("CheckResult")
    public static void updateRefundStatusThird(final String refund_application_id, final String type , final int i){

        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)

                .refundStatusThird(refund_application_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo edRefundApplyInfo) {
                        // Stage code 3 marks a reply from the third endpoint.
                        EventBus.getDefault().post(new EdOrderStatuesEvent(refund_application_id,3,i,type,null,edRefundApplyInfo));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EventBus.getDefault().post(new EdOrderStatuesEvent(refund_application_id,-1, i,type,throwable,null));
                    }
                });

    }

    // The order screens' names: cancel is the first request, delete the second, receipt the third
    public static void cancelOrder(String orderId, String type, int i) { updateRefundStatusFirst(orderId, type, i); }
    /**
     * The order id is passed where the second and third requests take a refund application id.
     */
    public static void deleteOrder(String orderId, String type, int i) { updateRefundStatusSecond(orderId, type, i); }
    public static void confirmReceipt(String orderId, String type, int i) { updateRefundStatusThird(orderId, type, i); }

}
