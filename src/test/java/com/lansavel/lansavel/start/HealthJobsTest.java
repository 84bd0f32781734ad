package com.lansavel.lansavel.start;

import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.InspectionReportActivity;
import com.lansavel.lansavel.view.activity.KetonuriaReportActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentReportActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Area A4: the inspection hub and the urine-ketone records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HealthJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHubOpensTheKetoneRecords() throws Exception {
        Device device = ScaleJobsTest.play("a4-reports.txt", "shot a4-hub");
        assertEquals(InspectionReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("尿酮记录"));
        ScaleJobsTest.play(device, "pick rlv_inspection_report 0", "wait");
        assertEquals(KetonuriaReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("rlv_ketonuria_report[1].tv_ket_rep_date: 2026-12-02 08:30"));
    }

    @Test
    public void theAssessmentIsAnsweredPageByPageAndTheHubThenOpensItsReport() throws Exception {
        Device device = ScaleJobsTest.play("a4-assessment.txt", "shot a4-assessment-report");
        assertEquals(HealthAssessmentReportActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_report_summary: 健康得分67分"));
        assertTrue(device.screen(), device.screen().contains("减少油炸食品"));
        JsonObject mine = null;
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table("questionnaire_answers")) {
                if (o.get("user_id").getAsInt() == 2) mine = o;
            }
        }
        assertEquals("[\"4\",\"6\"]", mine.getAsJsonObject("answers").get("2").toString());
        ScaleJobsTest.play(device, "back", "wait", "tap ll_health_assessment", "wait");
        assertEquals(HealthAssessmentReportActivity.class, device.current().getClass());
    }

    @Test
    public void theNextPageStaysClosedUntilItIsAnswered() throws Exception {
        Device device = ScaleJobsTest.play("a4-assessment.txt", "pick fragment_health_list 0");
        assertTrue(device.screen(), device.screen().contains("tv_page_num: 2/4"));
        assertEquals(HealthAssessmentActivity.class, device.current().getClass());
        assertTrue(!device.current().findViewById(com.lansavel.lansavel.R.id.btn_next).isEnabled());
    }
}
