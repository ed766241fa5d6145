/*
 * Checks, under Robolectric, that WebServiceHelper converts dates between the Gregorian and Jalali
 * calendars and percent-encodes form values.
 */
package app.ir.alaks.iran;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** WebServiceHelper's calendar conversions and its POST body. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

    private final WebServiceHelper helper = new WebServiceHelper(RuntimeEnvironment.getApplication());

    @Test
    public void datesConvertBothWays() {
        // Each date is checked in both directions, and the results are written as year/month/day
        // without zero padding.
        assertEquals("1399/1/1", helper.gregorian_to_jalali(2020, 3, 20));
        assertEquals("1399/10/12", helper.gregorian_to_jalali(2021, 1, 1));
        assertEquals("2020/3/20", helper.jalali_to_gregorian(1399, 1, 1));
        assertEquals("2021/1/1", helper.jalali_to_gregorian(1399, 10, 12));
    }

    @Test
    public void aValueWithFormCharactersReachesTheServerWhole() {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", "a&b=c+d");
        // Left unescaped, & and = would split the value and + would decode as a space; the
        // instance encoder and the static encoder must give the same text.
        assertEquals("password=a%26b%3Dc%2Bd", helper.setParams(params).getEncodedParams());
        assertEquals("password=a%26b%3Dc%2Bd", WebServiceHelper.getEncodedParameters(params));
    }
}
