/*
 * Robolectric tests drive the health screens through scripted steps passed to ScaleJobsTest.play,
 * then check the current activity class, the text from device.screen(), toasts, and row counts in
 * the backend's tables. One backend serves the whole class: it is started before the first test
 * and stopped after the last, while each test's app is closed after that test. Since backend rows
 * outlive a test, most checks compare a count taken before the steps with the count after them.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.InspectionReportActivity;
import com.lansavel.lansavel.view.activity.KetonuriaReportActivity;
import com.lansavel.lansavel.view.activity.KetonuriaReportDetailActivity;
import com.lansavel.lansavel.view.activity.MedicalReportActivity;
import com.lansavel.lansavel.view.activity.PhotoViewActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentReportActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The health assessment, the inspection hub, medical reports and urine-ketone records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HealthJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend();
    }

    @After
    public void closeApp() {
        // Closes the app left by the test that just ran, so the next test starts from its own
        // script.
        Device.closeLast();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHubOpensTheKetoneRecordsAndOneIsDeletedInManageMode() throws Exception {
        // The first argument names a script to run and the rest are further steps; the returned
        // device is reused below to continue from the same screen.
        Device device = ScaleJobsTest.play("a4-reports.txt", "shot a4-hub");
        assertEquals(InspectionReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("尿酮记录"));
        ScaleJobsTest.play(device, "pick rlv_inspection_report 0", "wait");
        assertEquals(KetonuriaReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("rlv_ketonuria_report[1].tv_ket_rep_date: 2026-12-02 08:30"));
        // The count is taken once the list is shown, so the delete below must lower it by exactly
        // one.
        int before = rows("ketone_reports", 2);
        // Enters manage mode, taps the delete icon in the first row, then confirms the dialog by
        // its button text.
        ScaleJobsTest.play(device, "tap tv_manage", "wait", "tap rlv_ketonuria_report/img_delete_ket_rep", "wait", "tap 确定", "wait");
        // The 2026-12-02 row moves from index 1 to index 0, which shows that the first row was the
        // one removed.
        assertTrue(device.screen(), device.screen().contains("rlv_ketonuria_report[0].tv_ket_rep_date: 2026-12-02 08:30"));
        assertFalse(device.screen(), device.screen().contains("2026-12-09"));
        assertEquals(before - 1, rows("ketone_reports", 2));
    }

    /** The rows of a backend table that belong to a user. */
    private static int rows(String table, int userId) {
        int n = 0;
        // Locks the data object while iterating, so the count does not interleave with other code
        // that synchronizes on it; every row must carry a numeric user_id, or the lookup throws.
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table(table)) if (o.get("user_id").getAsInt() == userId) n++;
        }
        return n;
    }

    @Test
    public void theAssessmentGoesPageByPageAndItsReportFollowsTheAnswers() throws Exception {
        Device device = ScaleJobsTest.play("a4-assessment.txt", "pick fragment_health_list 0");
        assertEquals(HealthAssessmentActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_page_num: 2/4")); // next did nothing on the unanswered page
        // Answers the remaining pages, pressing next after each until the last page is reached.
        ScaleJobsTest.play(device, "pick fragment_health_list 0", "pick fragment_health_list 2", "tap btn_next", "wait",
                "pick fragment_health_list 2", "tap btn_next", "wait");
        assertTrue(device.screen(), device.screen().contains("btn_next: 提交"));
        ScaleJobsTest.play(device, "pick fragment_health_list 0", "tap btn_next", "wait");
        assertEquals(HealthAssessmentReportActivity.class, device.current().getClass());
        // Checks an absolute count of one, so no earlier test may have stored answers for user 2.
        assertEquals(1, rows("questionnaire_answers", 2));
        // no breakfast every day, fried food, little sport: a high risk; sleeping before 23:00 is fine
        assertTrue(device.screen(), device.screen().contains("健康得分58分"));
        assertTrue(device.screen(), device.screen().contains("rlv_assessment_report[2].tv_section_content: 保持良好"));
    }

    @Test
    public void aMedicalReportIsAddedWithPhotosOpenedAndDeleted() throws Exception {
        int before = rows("medical_reports", 2);
        // The script leaves the form filled in; the save is tapped again below to store the
        // report.
        Device device = ScaleJobsTest.play("a4-medical.txt", "tap btn_save_medical_report");
        ScaleJobsTest.play(device, "tap btn_save_medical_report", "wait");
        assertEquals(MedicalReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("recycler_view[0].tv_med_re_user_name: 市人民医院"));
        assertTrue(device.screen(), device.screen().contains("recycler_view[0].tv_medical_report_num: 2张"));
        assertEquals(before + 1, rows("medical_reports", 2));
        // The first pick opens the report and the second opens its first photo, which the viewer
        // shows as 1 of 2.
        ScaleJobsTest.play(device, "pick recycler_view 0", "wait", "pick recycler_view 0", "wait");
        assertEquals(PhotoViewActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_image_count: 1/2"));
        // Backs out of the viewer and the report, then deletes the only listed report in manage
        // mode.
        ScaleJobsTest.play(device, "back", "wait", "back", "wait", "tap tv_manage", "wait", "tap iv_delete", "wait", "tap 确定", "wait");
        assertFalse(device.screen(), device.screen().contains("市人民医院"));
        assertEquals(before, rows("medical_reports", 2));
    }

    /** The session has expired when the report is saved: nothing is saved, and no success is told. */
    @Test
    public void aMedicalReportThatIsNotSavedIsNotToldAsSaved() throws Exception {
        int before = rows("medical_reports", 2);
        Device device = ScaleJobsTest.play("a4-medical.txt", "tap btn_save_medical_report");
        // Replaces the session token just before the save, so the save request is made with an
        // expired session.
        PrefsStore.setToken("expired");
        ScaleJobsTest.play(device, "tap btn_save_medical_report", "wait");
        assertEquals(before, rows("medical_reports", 2));
        // Checks every toast shown during the test, not only the latest one, for the success text.
        assertFalse(ShadowToast.showedToast("您已成功保存体检报告"));
    }

    @Test
    public void aKetoneRecordNeedsAPhotoAndIsAddedEditedAndDeleted() throws Exception {
        int before = rows("ketone_reports", 2);
        // A picker left with no images blocks the save, so a toast asks for a photo and no row is
        // added.
        Device device = ScaleJobsTest.play("a4-ketone.txt", "set picker.images");
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows("ketone_reports", 2));
        // Sets one image from the app's resources, then selects it before saving.
        ScaleJobsTest.play(device, "set picker.images src/main/res/mipmap/zan.png", "pick rlv_ketonuria_pics 0", "wait",
                "tap btn_save_ketonuria_report", "wait");
        assertEquals(KetonuriaReportActivity.class, device.current().getClass());
        assertEquals(before + 1, rows("ketone_reports", 2));
        assertTrue(device.screen(), device.screen().contains("rlv_ketonuria_report[0].tv_ket_rep: 微量(±)"));
        // Opens the new record, switches to edit mode, changes the hospital and saves; the app
        // returns to the detail screen.
        ScaleJobsTest.play(device, "pick rlv_ketonuria_report 0", "wait", "tap btn_updata_ketonuria_report", "wait",
                "type et_hospital 市人民医院", "tap btn_save_ketonuria_report", "wait");
        assertEquals(KetonuriaReportDetailActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_hospital: 市人民医院"));
        // Deleting from the detail screen returns to the list and brings the count back to its
        // value before the test.
        ScaleJobsTest.play(device, "tap btn_delete_ketonuria_report", "wait", "tap 确定", "wait");
        assertEquals(KetonuriaReportActivity.class, device.current().getClass());
        assertEquals(before, rows("ketone_reports", 2));
    }
}
