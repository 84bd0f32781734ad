/*
 * Groups package-private interfaces for a body-fat screen: a view that shows loading, messages and
 * data, the user actions, and a model that saves and loads history records.
 */
package com.lansavel.lansavel.view.activity;

import com.lansavel.lansavel.bean.BodyFatData;
import com.lansavel.lansavel.db.entity.HistoryEntity;

public class BodyFatContracts {

    interface ViewCallback{
        void showLoading();
        void showMessage(String message);
        void showMessageResource(int stringId);
        void showData(Object data);
    }

    interface ActionListener{
        void onLoad();
        void onRefresh();
        void onConfirm();
        void onCancel();
    }

    interface Model{
        /**
         * BodyFatHistoryRepository stores the second argument as the MAC and the third as the
         * device name.
         */
        void saveRecord(BodyFatData data, String device,String otherName);
        HistoryEntity loadRecord(String id);
    }

}
