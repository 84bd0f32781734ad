package com.lansavel.lansavel.start;

import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.InspectionReportActivity;
import com.lansavel.lansavel.view.activity.KetonuriaReportActivity;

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
}
