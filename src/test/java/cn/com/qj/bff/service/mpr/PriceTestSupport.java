/*
 * Helpers shared by the price tests, which extend this class to get the autowired service. The
 * builders make price groups with one goodsNo item condition, member conditions, goods maps and
 * user sessions. enable() saves groups, moves each from state 0 to 1 by tenant and code, then
 * reloads the price cache once. Groups therefore have to be built before enable(), and enable()
 * has to run before makeMemPrice is called. prices() and visitorPrice() run makeMemPrice and
 * return the prices as strings.
 */
package cn.com.qj.bff.service.mpr;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Price groups saved and enabled through MpMpriceService, goods and users for the price tests
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class PriceTestSupport {

    /**
     * Static, so codes stay unique across every test class in the JVM, which the by-code state
     * change in enable() needs.
     */
    private static int lastCode;

    @Autowired
    protected MpMpriceService mpMpriceService;

    /**
     * A group of the tenant for the channel and member, with an item condition goodsNo = goodsNo at confPrice
     */
    protected MpMpriceDomain group(String tenantCode, String channelCode, String memberMcode, String goodsNo, String confPrice) {
        MpMpriceDomain group = new MpMpriceDomain();
        // Pre-increment, so the first group is GROUP-1.
        group.setMpriceCode("GROUP-" + ++lastCode);
        group.setTenantCode(tenantCode);
        group.setChannelCode(channelCode);
        group.setMemberMcode(memberMcode);
        MpMpriceConfDomain conf = new MpMpriceConfDomain();
        conf.setMpriceConfType("goodsNo");
        conf.setMpriceConfValue(goodsNo);
        // A null confPrice leaves the item condition without a price of its own.
        conf.setMpriceConfPrice(null == confPrice ? null : new BigDecimal(confPrice));
        // Wrapped in an ArrayList so callers can add or remove conditions on the list.
        group.setMpMpriceConfDomainList(new ArrayList<>(Collections.singletonList(conf)));
        return group;
    }

    /**
     * Builds a condition with only a type, a comparison term and a value, with no code or group
     * code.
     */
    protected MpMpriceMemDomain mem(String type, String term, String value) {
        MpMpriceMemDomain mem = new MpMpriceMemDomain();
        mem.setMpriceMemType(type);
        mem.setMpriceMemTerm(term);
        mem.setMpriceMemValue(value);
        return mem;
    }

    /**
     * Saves the groups, moves them to state 1 and loads the cache
     */
    protected void enable(MpMpriceDomain... groups) {
        // Each group is saved and then moved from state 0 to 1 through its code, so a code used
        // twice would make the lookup ambiguous.
        for (MpMpriceDomain group : groups) {
            assertTrue(mpMpriceService.saveMpMprice(group).isSuccess());
            assertTrue(mpMpriceService.updateMpMpriceStateByCode(group.getTenantCode(), group.getMpriceCode(), 1, 0, null).isSuccess());
        }
        // A single cache load after all groups are enabled, so makeMemPrice sees every group
        // passed in.
        assertTrue(mpMpriceService.queryMpriceLoadCache().isSuccess());
    }

    /**
     * The sku is "SKU-" + goodsNo, the form channel groups use as their opcode. The price is a
     * BigDecimal, so an untouched price prints as given, such as "100".
     */
    protected Map<String, Object> goods(String goodsNo, String channelCode, String price) {
        Map<String, Object> goods = new HashMap<>();
        goods.put("goodsNo", goodsNo);
        goods.put("skuNo", "SKU-" + goodsNo);
        goods.put("channelCode", channelCode);
        goods.put("pricesetNprice", new BigDecimal(price));
        return goods;
    }

    protected UserSession user(String tenantCode, String userPcode, String userinfoParentCode, String areaCode) {
        UserSession userSession = new UserSession();
        userSession.setTenantCode(tenantCode);
        userSession.setUserPcode(userPcode);
        userSession.setUserinfoParentCode(userinfoParentCode);
        userSession.setAreaCode(areaCode);
        return userSession;
    }

    /**
     * pricesetNprice of each goods, after makeMemPrice
     */
    protected List<Object> prices(List<Map<String, Object>> goodsList, UserSession userSession, String channelCode) {
        // Keeps the order of the returned list, with each price as text, such as "80.00" for a
        // priced goods and "100" for one left alone.
        List<Object> prices = new ArrayList<>();
        for (Map<String, Object> goods : mpMpriceService.makeMemPrice(goodsList, userSession, channelCode, userSession.getTenantCode())) {
            prices.add(goods.get("pricesetNprice").toString());
        }
        return prices;
    }

    /**
     * pricesetNprice of the goods after makeMemPrice for a visitor, with no session
     */
    protected String visitorPrice(Map<String, Object> goods, String tenantCode) {
        // Passes a null session and a null channel code and returns the price of the only goods.
        return mpMpriceService.makeMemPrice(Collections.singletonList(goods), null, null, tenantCode).get(0).get("pricesetNprice").toString();
    }
}
