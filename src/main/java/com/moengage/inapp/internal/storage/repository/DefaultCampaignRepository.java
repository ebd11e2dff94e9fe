package com.moengage.inapp.internal.storage.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.moengage.core.internal.logger.Logger;
import com.moengage.core.internal.model.StatsPayload;
import com.moengage.core.storage.LocalStore;
import com.moengage.inapp.internal.model.CampaignEntity;
import com.moengage.inapp.internal.model.InAppConfig;
import com.moengage.inapp.internal.model.campaign.CampaignStatus;
import com.moengage.inapp.internal.model.campaign.InAppCampaign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps in-app campaigns in one SQLite table, and the display counters and last sync time in
 * {@link LocalStore}.
 */
public class DefaultCampaignRepository implements CampaignRepository {

    private static final String TABLE = "INAPP_CAMPAIGNS";
    private static final String[] COLUMNS = {"_id", "campaign_id", "status", "is_test",
            "is_self_handled", "trigger_event_name", "expiry_time", "payload"};
    private static final String KEY_SHOW_COUNT = "inapp_show_count";
    private static final String KEY_LAST_SHOWN = "inapp_last_shown_time";
    private static final String KEY_LAST_SYNC = "inapp_last_sync_time";

    private final SQLiteDatabase database;
    private final LocalStore localStore;

    public DefaultCampaignRepository(Context context) {
        database = context.openOrCreateDatabase("moe_inapp.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, status INTEGER, "
                + "is_test INTEGER, is_self_handled INTEGER, trigger_event_name TEXT, "
                + "expiry_time INTEGER, payload TEXT)");
        localStore = new LocalStore(context);
    }

    @Override
    public long getTotalSize() {
        return DatabaseUtils.queryNumEntries(database, TABLE);
    }

    @Override
    public long getCampaignCount() {
        return countByStatus(CampaignStatus.ACTIVE);
    }

    @Override
    public boolean hasCampaigns() {
        return getCampaignCount() > 0;
    }

    @Override
    public Set<String> getCampaignIds() {
        Set<String> ids = new HashSet<>();
        for (CampaignEntity campaign : query(null)) {
            ids.add(campaign.getCampaignId());
        }
        return ids;
    }

    @Override
    public StatsPayload getStatsJson() throws JSONException {
        JSONObject stats = new JSONObject();
        for (CampaignStatus status : CampaignStatus.values()) {
            stats.put(status.name(), countByStatus(status));
        }
        return new StatsPayload(stats);
    }

    @Override
    public LocalStore getLocalStore() {
        return localStore;
    }

    @Override
    public InAppConfig getConfig() {
        return new InAppConfig(localStore.getLong(KEY_SHOW_COUNT, 0),
                localStore.getLong(KEY_LAST_SHOWN, 0));
    }

    @Override
    public List<InAppCampaign> getAllCampaigns() {
        return Collections.unmodifiableList(query(null));
    }

    @Override
    public List<InAppCampaign> getTestCampaigns() {
        return Collections.unmodifiableList(query("is_test = 1"));
    }

    @Override
    public List<InAppCampaign> getSelfHandledCampaigns() {
        return Collections.unmodifiableList(query("is_self_handled = 1"));
    }

    @Override
    public List<InAppCampaign> getCampaignsByTrigger(String eventName) {
        return Collections.unmodifiableList(query("trigger_event_name = ?", eventName));
    }

    @Override
    public List<CampaignEntity> getCampaignsByStatus(int status) {
        return query("status = ?", String.valueOf(status));
    }

    @Override
    public InAppCampaign getCampaignById(String campaignId) {
        List<CampaignEntity> campaigns = query("campaign_id = ?", campaignId);
        return campaigns.isEmpty() ? null : campaigns.get(0);
    }

    @Override
    public long insertCampaign(CampaignEntity campaign) {
        return database.insert(TABLE, null, toContentValues(campaign));
    }

    /**
     * A campaign whose campaign id is stored already replaces that row; the others are inserted.
     */
    @Override
    public void saveCampaigns(List<? extends InAppCampaign> campaigns) {
        for (InAppCampaign campaign : campaigns) {
            ContentValues values = toContentValues(campaign);
            if (database.update(TABLE, values, "campaign_id = ?",
                    new String[]{campaign.getCampaignId()}) == 0) {
                database.insert(TABLE, null, values);
            }
        }
    }

    @Override
    public void updateShowCount(long count) {
        localStore.putLong(KEY_SHOW_COUNT, count);
    }

    @Override
    public void updateLastShown(long timestamp) {
        localStore.putLong(KEY_LAST_SHOWN, timestamp);
    }

    @Override
    public int updateCampaign(CampaignEntity campaign) {
        return database.update(TABLE, toContentValues(campaign), "_id = ?",
                new String[]{String.valueOf(campaign.getId())});
    }

    @Override
    public int updateStatus(CampaignStatus status, String campaignId) {
        ContentValues values = new ContentValues();
        values.put("status", status.ordinal());
        return database.update(TABLE, values, "campaign_id = ?", new String[]{campaignId});
    }

    @Override
    public void deleteCampaign(long campaignId) {
        database.delete(TABLE, "_id = ?", new String[]{String.valueOf(campaignId)});
    }

    @Override
    public void deleteCampaignById(long campaignId) {
        deleteCampaign(campaignId);
    }

    @Override
    public void clearExpired() {
        database.delete(TABLE, "expiry_time < ?",
                new String[]{String.valueOf(System.currentTimeMillis())});
    }

    @Override
    public void clearAll() {
        database.delete(TABLE, null, null);
    }

    @Override
    public long getLastSyncTime() {
        return localStore.getLong(KEY_LAST_SYNC, 0);
    }

    @Override
    public void setLastSyncTime(long time) {
        localStore.putLong(KEY_LAST_SYNC, time);
    }

    private long countByStatus(CampaignStatus status) {
        return DatabaseUtils.queryNumEntries(database, TABLE, "status = ?",
                new String[]{String.valueOf(status.ordinal())});
    }

    private ContentValues toContentValues(InAppCampaign campaign) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", campaign.getCampaignId());
        values.put("status", campaign.getStatus().ordinal());
        values.put("is_test", campaign.isTest() ? 1 : 0);
        values.put("is_self_handled", campaign.isSelfHandled() ? 1 : 0);
        values.put("trigger_event_name", campaign.getTriggerEventName());
        values.put("expiry_time", campaign.getExpiryTime());
        values.put("payload",
                campaign.getPayload() != null ? campaign.getPayload().toString() : null);
        return values;
    }

    /**
     * Rows matching the selection, in insertion order; a row that can't be read is logged and
     * skipped.
     */
    private List<CampaignEntity> query(String selection, String... selectionArgs) {
        List<CampaignEntity> campaigns = new ArrayList<>();
        try (Cursor cursor = database.query(TABLE, COLUMNS, selection, selectionArgs, null, null,
                "_id")) {
            while (cursor.moveToNext()) {
                try {
                    CampaignEntity campaign = new CampaignEntity(cursor.getString(1),
                            CampaignStatus.values()[cursor.getInt(2)], cursor.getInt(3) == 1,
                            cursor.getInt(4) == 1, cursor.getString(5), cursor.getLong(6),
                            cursor.isNull(7) ? null : new JSONObject(cursor.getString(7)));
                    campaign.setId(cursor.getLong(0));
                    campaigns.add(campaign);
                } catch (Exception e) {
                    Logger.error("InApp_5.2.3_DefaultCampaignRepository query() : ", e);
                }
            }
        }
        return campaigns;
    }
}
