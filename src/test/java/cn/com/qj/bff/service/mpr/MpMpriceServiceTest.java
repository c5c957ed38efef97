/*
 * Runs the price service's record calls for price groups, member conditions and item conditions
 * end to end in a Spring Boot application on a random port, plus one user lookup. Each test saves
 * records once singly and once in a batch, then finds their ids by tenant and code. It then
 * updates fields, moves states, runs a page query, deletes and checks that reads give null. States
 * move with an old-state guard, so each test expects a second identical state change to fail. The
 * tests use different record codes, so they do not depend on each other's records.
 */
package cn.com.qj.bff.service.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceStairDomain;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The price group calls of MpMpriceService, through the sender and the router stand-in
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MpMpriceServiceTest {

    /**
     * Put on every record and every query map; the by-code lookups and deletes all pass it beside
     * the code.
     */
    private static final String TENANT = "2021122100000001";

    @Autowired
    private MpMpriceService mpMpriceService;

    /**
     * Builds a one-field page condition with tenantCode added, so the query also names the test
     * tenant.
     */
    private Map<String, Object> query(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        map.put("tenantCode", TENANT);
        return map;
    }

    @Test
    void priceGroups() {
        // Group one carries a channel and one stair priced 9.5; group two has only code and
        // tenant. One is saved alone and the other through the batch call, so both save paths run.
        MpMpriceDomain one = new MpMpriceDomain();
        one.setMpriceCode("MP-1");
        one.setTenantCode(TENANT);
        one.setChannelCode("CH-A");
        MpMpriceStairDomain stair = new MpMpriceStairDomain();
        stair.setMpriceStairPrice(new BigDecimal("9.5"));
        one.setMpMpriceStairDomainList(Collections.singletonList(stair));
        MpMpriceDomain two = new MpMpriceDomain();
        two.setMpriceCode("MP-2");
        two.setTenantCode(TENANT);
        assertTrue(mpMpriceService.saveMpMprice(one).isSuccess());
        assertTrue(mpMpriceService.saveMpMpriceBatch(Collections.singletonList(two)).isSuccess());

        // The saves are only checked for success, so the generated ids are read back through the
        // code lookup.
        Integer oneId = mpMpriceService.getMpMpriceByCode(TENANT, "MP-1").getMpriceId();
        Integer twoId = mpMpriceService.getMpMpriceByCode(TENANT, "MP-2").getMpriceId();
        // compareTo is used because BigDecimal.equals also compares scale: 9.5 and 9.50 are
        // unequal under equals, but compareTo gives 0.
        assertEquals(0, new BigDecimal("9.5").compareTo(mpMpriceService.getMpMprice(oneId).getMpMpriceStairDomainList().get(0).getMpriceStairPrice()));
        assertEquals("MP-2", mpMpriceService.getMpMprice(twoId).getMpriceCode());

        // The same object is sent back with its fetched id and a new memberMcode, and the read
        // afterwards must show M-1.
        one.setMpriceId(oneId);
        one.setMemberMcode("M-1");
        assertTrue(mpMpriceService.updateMpMprice(one).isSuccess());
        assertEquals("M-1", mpMpriceService.getMpMprice(oneId).getMemberMcode());
        // Arguments are the new state 1 and the old state 0. The repeat fails because the group is
        // now in state 1, not 0, even though the null last argument was accepted the first time.
        assertTrue(mpMpriceService.updateMpMpriceState(oneId, 1, 0, null).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceState(oneId, 1, 0, null).isSuccess());
        // The last argument is an empty map here and null below. The second call fails only
        // because MP-2 has already left state 0, as in the repeated call above.
        assertTrue(mpMpriceService.updateMpMpriceStateByCode(TENANT, "MP-2", 2, 0, new HashMap<>()).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceStateByCode(TENANT, "MP-2", 2, 0, null).isSuccess());
        // The page query by the updated memberMcode must find MP-1 first, so the update is visible
        // to queries as well as to reads.
        assertEquals("MP-1", mpMpriceService.queryMpMpricePage(query("memberMcode", "M-1")).getList().get(0).getMpriceCode());

        // Deletes one group by id and the other by code. A second delete of the same id must fail,
        // and afterwards both reads give null and the query total is 0.
        assertTrue(mpMpriceService.deleteMpMprice(oneId).isSuccess());
        assertTrue(mpMpriceService.deleteMpMpriceByCode(TENANT, "MP-2").isSuccess());
        assertFalse(mpMpriceService.deleteMpMprice(oneId).isSuccess());
        assertNull(mpMpriceService.getMpMprice(oneId));
        assertNull(mpMpriceService.getMpMpriceByCode(TENANT, "MP-2"));
        assertEquals(0, mpMpriceService.queryMpMpricePage(query("memberMcode", "M-1")).getTotal());
    }

    /**
     * Each condition gets its own code under group code MP-MEM, with type areaCode and value 11.
     * No MP-MEM group is saved in this file, so the conditions stand on their own.
     */
    private MpMpriceMemDomain mem(String code) {
        MpMpriceMemDomain mem = new MpMpriceMemDomain();
        mem.setMpriceMemCode(code);
        mem.setMpriceCode("MP-MEM");
        mem.setTenantCode(TENANT);
        mem.setMpriceMemType("areaCode");
        mem.setMpriceMemValue("11");
        return mem;
    }

    @Test
    void memberConditions() {
        // One single save and a batch of three. The loop below maps index i to code MEM-(i+1), so
        // ids[2] holds the id of MEM-3.
        assertTrue(mpMpriceService.saveMpMpriceMem(mem("MEM-1")).isSuccess());
        assertTrue(mpMpriceService.saveMpMpriceMemBatch(Arrays.asList(mem("MEM-2"), mem("MEM-3"), mem("MEM-4"))).isSuccess());
        Integer[] ids = new Integer[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = mpMpriceService.getMpMpriceMemByCode(TENANT, "MEM-" + (i + 1)).getMpriceMemId();
        }
        assertEquals("MEM-2", mpMpriceService.getMpMpriceMem(ids[1]).getMpriceMemCode());

        // The change carries only the id and a new term. The type is read back afterwards to check
        // that the unset fields keep their saved values.
        MpMpriceMemDomain change = new MpMpriceMemDomain();
        change.setMpriceMemId(ids[0]);
        change.setMpriceMemTerm("!=");
        assertTrue(mpMpriceService.updateMpMpriceMem(change).isSuccess());
        assertEquals("!=", mpMpriceService.getMpMpriceMem(ids[0]).getMpriceMemTerm());
        assertEquals("areaCode", mpMpriceService.getMpMpriceMem(ids[0]).getMpriceMemType());
        assertTrue(mpMpriceService.updateMpMpriceMemState(ids[0], 1, 0, null).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceMemState(ids[0], 1, 0, null).isSuccess());
        assertTrue(mpMpriceService.updateMpMpriceMemStateByCode(TENANT, "MEM-2", 1, 0, null).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceMemStateByCode(TENANT, "MEM-2", 1, 0, null).isSuccess());
        // The condition with the changed term must come first in a page queried by that term.
        assertEquals("MEM-1", mpMpriceService.queryMpMpriceMemPage(query("mpriceMemTerm", "!=")).getList().get(0).getMpriceMemCode());

        // Deletes by id, by code and by a list of two ids. Deleting MEM-3 alone again must then
        // fail, and the loop checks that all four are gone by id and by code.
        assertTrue(mpMpriceService.deleteMpMpriceMem(ids[0]).isSuccess());
        assertTrue(mpMpriceService.deleteMpMpriceMemByCode(TENANT, "MEM-2").isSuccess());
        assertTrue(mpMpriceService.deleteMpMpriceMemByIds(Arrays.asList(ids[2], ids[3])).isSuccess());
        assertFalse(mpMpriceService.deleteMpMpriceMemByIds(Arrays.asList(ids[2])).isSuccess());
        for (int i = 0; i < 4; i++) {
            assertNull(mpMpriceService.getMpMpriceMem(ids[i]));
            assertNull(mpMpriceService.getMpMpriceMemByCode(TENANT, "MEM-" + (i + 1)));
        }
    }

    /**
     * The value follows the code, so conf("CONF-3") has value G-CONF-3. Every condition is priced
     * 88.8 under group code MP-CONF.
     */
    private MpMpriceConfDomain conf(String code) {
        MpMpriceConfDomain conf = new MpMpriceConfDomain();
        conf.setMpriceConfCode(code);
        conf.setMpriceCode("MP-CONF");
        conf.setTenantCode(TENANT);
        conf.setMpriceConfType("goodsNo");
        conf.setMpriceConfValue("G-" + code);
        conf.setMpriceConfPrice(new BigDecimal("88.8"));
        return conf;
    }

    @Test
    void itemConditions() {
        assertTrue(mpMpriceService.saveMpMpriceConf(conf("CONF-1")).isSuccess());
        assertTrue(mpMpriceService.saveMpMpriceConfBatch(Arrays.asList(conf("CONF-2"), conf("CONF-3"), conf("CONF-4"))).isSuccess());
        Integer[] ids = new Integer[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = mpMpriceService.getMpMpriceConfByCode(TENANT, "CONF-" + (i + 1)).getMpriceConfId();
        }
        assertEquals(0, new BigDecimal("88.8").compareTo(mpMpriceService.getMpMpriceConf(ids[1]).getMpriceConfPrice()));

        // Only the value changes; the page query below looks the condition up by that new value.
        MpMpriceConfDomain change = new MpMpriceConfDomain();
        change.setMpriceConfId(ids[0]);
        change.setMpriceConfValue("G-NEW");
        assertTrue(mpMpriceService.updateMpMpriceConf(change).isSuccess());
        assertEquals("G-NEW", mpMpriceService.getMpMpriceConf(ids[0]).getMpriceConfValue());
        assertTrue(mpMpriceService.updateMpMpriceConfState(ids[0], 1, 0, null).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceConfState(ids[0], 1, 0, null).isSuccess());
        assertTrue(mpMpriceService.updateMpMpriceConfStateByCode(TENANT, "CONF-2", 1, 0, null).isSuccess());
        assertFalse(mpMpriceService.updateMpMpriceConfStateByCode(TENANT, "CONF-2", 1, 0, null).isSuccess());
        assertEquals("CONF-1", mpMpriceService.queryMpMpriceConfPage(query("mpriceConfValue", "G-NEW")).getList().get(0).getMpriceConfCode());

        assertTrue(mpMpriceService.deleteMpMpriceConf(ids[0]).isSuccess());
        assertTrue(mpMpriceService.deleteMpMpriceConfByCode(TENANT, "CONF-2").isSuccess());
        assertTrue(mpMpriceService.deleteMpMpriceConfByIds(Arrays.asList(ids[2], ids[3])).isSuccess());
        // CONF-2 was already deleted by code, so a second delete by the same code must fail.
        assertFalse(mpMpriceService.deleteMpMpriceConfByCode(TENANT, "CONF-2").isSuccess());
        for (int i = 0; i < 4; i++) {
            assertNull(mpMpriceService.getMpMpriceConf(ids[i]));
            assertNull(mpMpriceService.getMpMpriceConfByCode(TENANT, "CONF-" + (i + 1)));
        }
    }

    @Test
    void userinfoByCode() {
        // The user 2110399213 of TENANT must come back with this scope and area code 11. The same
        // code under another tenant gives null, so the lookup matches on both, and an unknown code
        // also gives null.
        assertEquals("华东", mpMpriceService.getUserinfoByCode("2110399213", TENANT).getUserinfoScope());
        assertEquals("11", mpMpriceService.getUserinfoByCode("2110399213", TENANT).getAreaCode());
        assertNull(mpMpriceService.getUserinfoByCode("2110399213", "2022071500000001"));
        assertNull(mpMpriceService.getUserinfoByCode("nobody", TENANT));
    }
}
