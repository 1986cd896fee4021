package com.ixvibex.pos.hw.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvibex.core.hw.serial.ShadowSerialPort;
import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/**
 * iButton login: the login screen opens the iButton reader (on the device's serial port 3); an
 * operator's key presented to it logs that operator in and the sell screen opens for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class, shadows = ShadowSerialPort.class,
        instrumentedPackages = "com.ixvibex.core.hw.serial")
public class IbuttonLoginTest {

    @Test
    public void aKeyPresentedAtTheLoginScreenLogsItsOperatorIn() throws Exception {
        int[] cashier = new int[1];
        // the operators screen gives operator 2 the code of their key
        Consumer<AppRun> giveKey = run -> {
            Operator op = OperatorService.INSTANCE.GetOperator(2);
            op.setIButtonId("01A3F2C40000");
            OperatorService.INSTANCE.UpdateOperator(op);
            cashier[0] = op.getId().intValue();
        };
        try (SellScreenLogin login = new SellScreenLogin("italy-ibutton", false, giveKey)) {
            assertTrue(IbuttonSerial.isRunning());
            // the administrator leaves the sell screen: the login screen again
            login.run.back(login.screen, login.main);

            ShadowSerialPort.present("01A3F2C40000");
            Intent sell = login.run.next(login.main);
            assertEquals(cashier[0], sell.getIntExtra("userId", -1));
            assertTrue(sell.getBooleanExtra("ibutton", false));
            login.run.log("operator logged in by iButton: " + cashier[0]);
        }
    }
}
