/*
 * Drives the three-wheel picker under Robolectric with a hand-built dictionary and checks what it
 * shows and returns. Each test fills a DicsCacheBean with provinces, a map from province code to
 * cities and a map from city code to districts. It passes that bean in the launch intent with
 * request code 1001 and starts the activity with setup(). The first test checks the wheels'
 * starting contents and the confirm result; the second leaves out the district map and expects the
 * activity to be finishing.
 */
package com.selroza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.account.bean.AddressBaseBean;
import com.selroza.account.bean.DicsCacheBean;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The address picker (request 1001 of the more-info page): provinces, cities and districts in pinyin
 * order, and the confirmed choice handed back as one name with the district's code.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    @Test
    public void theWheelsStartAtTheFirstNameInPinyinOrderAndConfirmHandsBackTheDistrict() {
        // Each test sets the app context itself, so neither depends on the other having run first.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        DicsCacheBean dics = new DicsCacheBean();
        // Shanghai is given before Beijing, so the Beijing-first list asserted below shows the
        // picker reorders its input rather than keeping it.
        dics.setProvinceBeans(list(area("31", "上海市"), area("11", "北京市")));
        Map<String, List<AddressBaseBean>> cities = new HashMap<>();
        cities.put("31", list(area("3101", "上海市")));
        cities.put("11", list(area("1101", "北京市")));
        dics.setProvinceMap(cities);
        Map<String, List<AddressBaseBean>> districts = new HashMap<>();
        districts.put("3101", list(area("310101", "黄浦区")));
        // The wheels start on Beijing and its only city, 1101, so these two districts are what the
        // district wheel shows.
        districts.put("1101", list(area("110105", "朝阳区"), area("110101", "东城区")));
        dics.setCityMap(districts);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomThreePickerActivity.class)
                .putExtra("bottom_three_source", dics).putExtra("request_code", 1001);
        BottomThreePickerActivity picker = Robolectric.buildActivity(BottomThreePickerActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("北京市", "上海市"), picker.provinceNames);
        assertEquals(Arrays.asList("朝阳区", "东城区"), picker.districtNames);

        // Confirming without turning a wheel takes the first entry of each. The name joins
        // province, city and district with no separator (北京市 + 北京市 + 朝阳区), and the code is the
        // district's own, 110105.
        picker.findViewById(com.selroza.stock.R.id.tv_bottom_three_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("北京市北京市朝阳区", result.getStringExtra("selected_option_name"));
        assertEquals("110105", result.getStringExtra("selected_area_code"));
    }

    @Test
    public void aDictionaryWithoutItsDistrictsClosesThePicker() {
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        DicsCacheBean dics = new DicsCacheBean();
        dics.setProvinceBeans(list(area("11", "北京市")));
        Map<String, List<AddressBaseBean>> cities = new HashMap<>();
        cities.put("11", list(area("1101", "北京市")));
        // No setCityMap call is made, so city 1101 has no district list.
        dics.setProvinceMap(cities);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomThreePickerActivity.class)
                .putExtra("bottom_three_source", dics).putExtra("request_code", 1001);
        // setup() runs the activity through create, start and resume, and by then the picker has
        // already finished itself.
        assertTrue(Robolectric.buildActivity(BottomThreePickerActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Builds one dictionary entry from its code and display name.
     */
    private static AddressBaseBean area(String code, String name) {
        AddressBaseBean bean = new AddressBaseBean();
        bean.setDicCode(code);
        bean.setDicName(name);
        return bean;
    }

    /**
     * Returns a resizable ArrayList instead of the fixed-size list view that Arrays.asList gives.
     */
    private static List<AddressBaseBean> list(AddressBaseBean... beans) {
        return new ArrayList<>(Arrays.asList(beans));
    }
}
