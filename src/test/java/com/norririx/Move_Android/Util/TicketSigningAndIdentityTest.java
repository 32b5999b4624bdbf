package com.norririx.Move_Android.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.midero.lebamanager.protocol.CarTicketRequest;
import com.norririx.Move_Android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * What a coach-ticket booking rests on: the MD5 sign of ticket requests and the checks on the
 * passenger's name, ID number and phone number.
 */
@RunWith(AppTestRunner.class)
public class TicketSigningAndIdentityTest {

    @Test
    public void ticketRequestIsSignedWithTheLowerCaseHexMd5OfItsFieldsAndTheKeyDigest() throws Exception {
        CarTicketRequest request = new CarTicketRequest(RuntimeEnvironment.getApplication());
        request.getDesignJson("北京");
        String expected = md5(request.merchantCode + "U0102" + request.timestamp + "北京" + md5(request.key));
        assertEquals(expected, request.sign);
        request.getDepartureJson();
        assertEquals(md5(request.merchantCode + "U0101" + request.timestamp + "all" + md5(request.key)), request.sign);

        MD5Encryption md5 = new MD5Encryption();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.Md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.MD5Encoder("abc"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void idCardNeedsEighteenCharactersARealBirthDateAndTheCheckDigit() {
        assertTrue(IdentityVerify.checkIDCard("11010519491231002X"));
        assertTrue(IdentityVerify.checkIDCard("11010519491231002x"));
        assertTrue(IdentityVerify.checkIDCard("320102198002291235"));
        assertFalse(IdentityVerify.checkIDCard("110105194912310021"));
        // right check digits, but 1981-02-29 does not exist and 2999 is still to come
        assertFalse(IdentityVerify.checkIDCard("320102198102291232"));
        assertFalse(IdentityVerify.checkIDCard("110105299912310020"));
        assertFalse(IdentityVerify.checkIDCard("11010519491231002"));
        assertFalse(IdentityVerify.checkIDCard(""));
    }

    @Test
    public void mobileNumbersAndPassengerNames() {
        assertTrue(IdentityVerify.isMobileNO("13812345678"));
        assertFalse(IdentityVerify.isMobileNO("12812345678"));
        assertFalse(IdentityVerify.isMobileNO("1381234567"));
        assertTrue(CommonUtils.vds("张三"));
        assertTrue(CommonUtils.vds("阿依古丽·买买提"));
        assertTrue(CommonUtils.vds("John Smith"));
        assertFalse(CommonUtils.vds("张"));
        assertFalse(CommonUtils.vds("张3"));
        assertFalse(CommonUtils.vds(""));
    }

    @Test
    public void phoneFieldIsGroupedThreeFourFourAndReadsBackAsElevenDigits() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(new EditWatcher(phone));
        phone.setText("13812345678");
        assertEquals("138-1234-5678", phone.getText().toString());
        phone.setText("138-1234-56789");
        assertEquals("138-1234-5678", phone.getText().toString());
        assertEquals("13812345678", phone.getText().toString().replace("-", ""));
    }

    @Test
    public void cityIndexLetterComesFromTheFirstLevelGb2312Table() {
        assertEquals('b', GetTheFirstCharterFromChinese.cn2py("北京").charAt(0));
        assertEquals('s', GetTheFirstCharterFromChinese.cn2py("上海").charAt(0));
        assertEquals('z', GetTheFirstCharterFromChinese.cn2py("郑州").charAt(0));
        assertEquals('a', GetTheFirstCharterFromChinese.cn2py("Anshan").charAt(0));
        // second-level characters fall outside the table, which is why the city list names 亳州 itself
        assertEquals('亳', GetTheFirstCharterFromChinese.cn2py("亳州").charAt(0));
    }
}
