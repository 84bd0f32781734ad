/*
 * Turns one body-fat measurement into a HistoryEntity and inserts it through HistoryDao. It also
 * reads a record back by the given key and looks up users through UserDao. Each call creates a
 * fresh DAO on MyApplication.instance, so the repository keeps no state of its own.
 */
package com.lansavel.lansavel.view.activity;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.bean.BodyFatData;
import com.lansavel.lansavel.db.Dao.HistoryDao;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.db.entity.UserEntity;

public class BodyFatHistoryRepository implements BodyFatContracts.Model {

    @Override
    public void saveRecord(BodyFatData entity, String mac, String device) {
        HistoryEntity historyEntity = new HistoryEntity();
        // Appending "" turns each reading into its string form, so a float 21.5 is stored as
        // "21.5".
        historyEntity.setAdc(entity.getAdc()+"");
        // The time is stored in whole seconds since the epoch, cast to int, so the millisecond
        // part is dropped.
        historyEntity.setTimestamp((int) (System.currentTimeMillis() / 1000));
        historyEntity.setBmi(entity.getBmi() + "");
        historyEntity.setBmr(entity.getBmr() + "");
        historyEntity.setBm(entity.getBm() + "");
        historyEntity.setBfr(entity.getBfr() + "");
        historyEntity.setVwc(entity.getVwc() + "");
        historyEntity.setRom(entity.getRom() + "");
        historyEntity.setBodyAge(entity.getBodyAge() + "");
        historyEntity.setPp(entity.getPp() + "");
        historyEntity.setWeight(entity.getWeight() + "");
        historyEntity.setSfr(entity.getSfr() + "");
        historyEntity.setUvi(entity.getUvi() + "");
        // The mac and device arguments are stored as given, with no check for null.
        historyEntity.setMac(mac);
        historyEntity.setDeviceName(device);
        historyEntity.setAge(entity.getAge()+"");
        historyEntity.setHeight(entity.getHeight()+"");
        historyEntity.setSex(entity.getSex()+"");
        historyEntity.setRemark("");
        // A new HistoryDao is built for each save, so nothing is shared between calls.
        HistoryDao dao = new HistoryDao(MyApplication.instance);
        dao.insert(historyEntity);
    }

    @Override
    public HistoryEntity loadRecord(String mac) {
        HistoryDao dao = new HistoryDao(MyApplication.instance);
        return dao.query(mac);
    }
    /**
     * Uses UserDao rather than HistoryDao and is not part of the Model interface.
     */
    public UserEntity queryUser(String id) {
        UserDao dao = new UserDao(MyApplication.instance);
        return dao.query(id);
    }

    // Other names the screens use for saveRecord and loadRecord
    public void save(BodyFatData entity, String mac, String device) { saveRecord(entity, mac, device); }
    public HistoryEntity queryLatest(String id) { return loadRecord(id); }
    public HistoryEntity findByUserId(String id) { return loadRecord(id); }
}
