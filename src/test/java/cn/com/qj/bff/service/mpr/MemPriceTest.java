/*
 * Checks member pricing against price groups that are saved and enabled through the shared test
 * support, then read from the loaded cache. Each test uses its own tenant, so groups from one test
 * do not price goods in another. Goods with no group that applies keep their listed 100, and flags
 * set through SupDisUtil switch a tenant onto the check path or set sort values.
 */
package cn.com.qj.bff.service.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Member prices on the default and "check" paths, makeMemPriceStr and getChannelSort, over the loaded cache
 */
class MemPriceTest extends PriceTestSupport {

    @Test
    void loadCacheTakesTheEnabledGroupsWithTheirOwnConditions() {
        String tenant = "T-LOAD";
        MpMpriceDomain group = group(tenant, "C1", null, "G0", null);
        MpMpriceConfDomain conf = group.getMpMpriceConfDomainList().get(0);
        conf.setMpriceCode(group.getMpriceCode());
        conf.setTenantCode(tenant);
        conf.setMpriceConfValue("G1");
        conf.setMpriceConfPrice(new BigDecimal("40"));
        // Dropping the list leaves the separately saved condition as the only one, so the 40 below
        // must come from storage.
        group.setMpMpriceConfDomainList(null);
        assertTrue(mpMpriceService.saveMpMpriceConf(conf).isSuccess());
        enable(group);
        UserSession user = user(tenant, null, null, null);
        assertEquals(Arrays.asList("40"), prices(Arrays.asList(goods("G1", "C1", "100")), user, "C1"));

        // Moves the group from state 1 to 0 and reloads the cache; the group then no longer
        // applies.
        mpMpriceService.updateMpMpriceStateByCode(tenant, group.getMpriceCode(), 0, 1, null);
        mpMpriceService.queryMpriceLoadCache();
        assertEquals(Arrays.asList("100"), prices(Arrays.asList(goods("G1", "C1", "100")), user, "C1"));
    }

    @Test
    void defaultPathByMemberElseChannelElseAll() {
        String tenant = "2021122100000001";
        MpMpriceDomain unmet = group(tenant, "C2", null, "G1", "77");
        unmet.setMpMpriceMemDomainList(Collections.singletonList(mem("areaCode", "=", "99")));
        MpMpriceDomain metByRecord = group(tenant, "C3", null, "G1", "55");
        metByRecord.setMpMpriceMemDomainList(Collections.singletonList(mem("roadCode", "=", "R01")));
        MpMpriceDomain byClass = group(tenant, "C-CLASS", null, "GC1", "44");
        byClass.getMpMpriceConfDomainList().get(0).setMpriceConfType("goodsClass");
        byClass.setMpricePro("2");
        enable(group(tenant, "C1", null, "G1", "88"), group(tenant, "C1", "M1", "G1", "66"), unmet, metByRecord,
                group(tenant, null, null, "G3", "33"), byClass);

        UserSession user = user(tenant, "2110399213", null, "11");
        // G1 in C1 takes 88 from the channel group; G2 has no group and stays at 100.
        assertEquals(Arrays.asList("88", "100"), prices(Arrays.asList(goods("G1", "C1", "100"), goods("G2", "C1", "100")), user, "C1"));
        // The user's areaCode 11 fails this group's condition of 99, so the price stays at 100.
        assertEquals(Arrays.asList("100"), prices(Arrays.asList(goods("G1", "C2", "100")), user, "C2"));
        // The session does not meet roadCode R01, but the user's record does, so C3's group
        // applies at 55.
        assertEquals(Arrays.asList("55"), prices(Arrays.asList(goods("G1", "C3", "100")), user, "C3"));
        assertEquals(Arrays.asList("33"), prices(Arrays.asList(goods("G3", "C9", "100")), user, "C9"));
        Map<String, Object> classGoods = goods("G9", null, "100");
        classGoods.put("goodsClass", "GC1");
        // With no channel, goods of class GC1 match the goodsClass condition and take 44.
        assertEquals(Arrays.asList("44"), prices(Arrays.asList(classGoods), user, null));
        user.setUserinfoParentCode("M1");
        // With parent code M1, the member group's 66 wins over the channel group's 88 for the same
        // goods.
        assertEquals(Arrays.asList("66"), prices(Arrays.asList(goods("G1", "C1", "100")), user, "C1"));
        assertEquals("100", visitorPrice(goods("G1", "C1", "100"), tenant));
    }

    /**
     * Whether the member conditions hold for a user whose areaCode, and roadCode, is sessionValue; the user's record
     * (areaCode 11, roadCode R01) is checked too when the session does not meet them
     */
    private boolean meets(String sessionValue, MpMpriceMemDomain... conditions) {
        String tenant = "2021122100000001";
        MpMpriceDomain group = group(tenant, null, null, "G1", "1");
        // The user is handed this same member code, so only the member conditions decide.
        group.setMemberMcode(group.getMpriceCode());
        group.setMpMpriceMemDomainList(Arrays.asList(conditions));
        enable(group);
        UserSession user = user(tenant, "2110399213", group.getMemberMcode(), sessionValue);
        user.setRoadCode(sessionValue);
        return !mpMpriceService.makeMemPriceStr(null, user, null, tenant).isEmpty();
    }

    @Test
    void memberConditionTerms() {
        assertTrue(meets("11", mem("areaCode", "=", "11")) && !meets("11", mem("areaCode", "=", "12")));
        assertTrue(meets("11", mem("areaCode", "!=", "12")) && !meets("11", mem("areaCode", "!=", "11")));
        // Numeric terms put the condition's value on the left: 3 < 11 holds and 20 < 11 does not,
        // so the values compare as numbers, not as strings, where 3 would sort after 11.
        assertTrue(meets("11", mem("areaCode", "<", "3")) && !meets("11", mem("areaCode", "<", "20")));
        assertTrue(meets("11", mem("areaCode", ">", "20")) && !meets("11", mem("areaCode", ">", "3")));
        assertTrue(meets("11", mem("areaCode", ">=", "11")) && !meets("11", mem("areaCode", ">=", "3")));
        assertTrue(meets("11", mem("areaCode", "=<", "11")) && !meets("11", mem("areaCode", "=<", "20")));
        // A comma-separated session value meets the condition when any part matches.
        assertTrue(meets("R02,R03", mem("roadCode", "=", "R03")) && !meets("R02,R04", mem("roadCode", "=", "R03")));
        // every condition must hold: a later comma-separated value that matches does not undo an earlier one that fails
        assertFalse(meets("12,R03", mem("areaCode", "=", "13"), mem("roadCode", "=", "R03")));
    }

    @Test
    void checkPathFindsGroupsByGoodsNoWithTheUsersRecord() {
        String tenant = "568457092274532359";
        // Setting the tenant's check flag to 1 sends this tenant's pricing down the check path.
        SupDisUtil.setMap("DdFalgSetting-key", tenant + "-check-check", "1");
        MpMpriceDomain group = group(tenant, "CK-OTHER", null, "GK1", "50");
        group.setMpMpriceMemDomainList(Collections.singletonList(mem("areaCode", "=", "21")));
        enable(group);
        UserSession user = user(tenant, "2110399301", null, null);
        // The group's channel is CK-OTHER, yet GK1 in channel CK takes 50, so this path finds
        // groups by goods number; GK2 has no group and stays at 100.
        assertEquals(Arrays.asList("50", "100"), prices(Arrays.asList(goods("GK1", "CK", "100"), goods("GK2", "CK", "100")), user, "CK"));
        // The areaCode 21 that met the condition came from the user's record and was written into
        // the session.
        assertEquals("21", user.getAreaCode());
        assertEquals("100", visitorPrice(goods("GK1", "CK", "100"), tenant));
    }

    @Test
    void memPriceStrAndChannelSort() {
        MpMpriceDomain group = group("T-STR", null, "M-S", "G1", "1");
        group.getMpMpriceConfDomainList().get(0).setMpriceConfType("skuNo");
        group.getMpMpriceConfDomainList().get(0).setMpriceConfValue("SKU1");
        group.setMpMpriceMemDomainList(Collections.singletonList(mem("areaCode", "=", "11")));
        enable(group);
        Map<String, Object> sku = new HashMap<>();
        sku.put("skuNo", "SKU1");
        // For a skuNo condition the result holds one map with only that skuNo.
        assertEquals(Collections.singletonList(sku), mpMpriceService.makeMemPriceStr(null, user("T-STR", null, "M-S", "11"), null, "T-STR"));
        // A blank tenant gives null, not an empty list.
        assertNull(mpMpriceService.makeMemPriceStr(null, user("T-STR", null, "M-S", "11"), null, " "));

        // The flag is stored under the tenant and the two later arguments joined by hyphens, which
        // is the key getChannelSort reads.
        SupDisUtil.setMap("DdFalgSetting-key", "T-STR-sort-goods", "2");
        assertEquals("2", MpMpriceService.getChannelSort("T-STR", "sort", "goods"));
        assertNull(MpMpriceService.getChannelSort("T-STR", "sort", ""));
    }
}
