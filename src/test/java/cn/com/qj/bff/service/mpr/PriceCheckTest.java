/*
 * Checks how makeMemPrice reprices goods maps for tenants whose price_check flag is set in the
 * shared cache. Each group is saved and enabled through the helpers: it is for channel C and a
 * region held in memberMcode, and it is tied to one sku through its opcode. The pro value, the
 * price, the validity dates, stairs and the item condition's extra price decide the result. A
 * priced value prints with two decimals, such as "80.00". A value the code leaves alone keeps the
 * goods' own "100", so the string shows whether a group applied.
 */
package cn.com.qj.bff.service.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceStairDomain;
import cn.com.qj.bff.domain.rs.RsGoodsPriceDomain;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * makeMemPrice on the "price_check" path: channel groups by region and the setPrice rules
 */
class PriceCheckTest extends PriceTestSupport {

    /**
     * One day in milliseconds, used to start a group a day ago or end it a day ago or ahead.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * A group for channel C and the region, for the goods' sku, with an item condition on the goods that carries no price
     */
    private MpMpriceDomain channelGroup(String tenantCode, String region, String goodsNo, String pro, String price) {
        // The region is passed as memberMcode and the item condition price as null, so the group's
        // own price is what the pro rule uses.
        MpMpriceDomain group = group(tenantCode, "C", region, goodsNo, null);
        // goods() gives sku "SKU-" + goodsNo, so this opcode matches the group's own goods.
        // Changing it, as otherSku does, makes the group miss.
        group.setMpriceOpcode("SKU-" + goodsNo);
        group.setMpricePro(pro);
        group.setMpricePrice(new BigDecimal(price));
        return group;
    }

    /**
     * Prices one goods with no channel code and the session's tenant, and returns the first map of
     * the result.
     */
    private Map<String, Object> priced(Map<String, Object> goods, UserSession user) {
        List<Map<String, Object>> list = mpMpriceService.makeMemPrice(Collections.singletonList(goods), user, null, user.getTenantCode());
        return list.get(0);
    }

    /**
     * The session holds neither the region nor an area code. A group for that region can only be
     * reached through the user code, whose record has to supply it.
     */
    @Test
    void pricesByTheRegionOfTheUsersRecord() {
        String tenant = "2022071500000001";
        // Sets the flag field for this tenant in the cache hash, which turns the price_check path
        // on before any pricing.
        SupDisUtil.setMap("DdFalgSetting-key", tenant + "-price_check-price_check", "1");
        MpMpriceDomain group = channelGroup(tenant, "华中", "G1", "0", "5");
        group.setMpriceSydate(new Date(System.currentTimeMillis() - DAY));
        group.setMpriceEydate(new Date(System.currentTimeMillis() + DAY));
        enable(group);
        Map<String, Object> goods = goods("G1", "C", "100");
        // Given as an int. Afterwards it must be BigDecimal 3, so makeMemPrice rewrites it.
        goods.put("goodsMinnum", 3);
        // The returned map is ignored and the input map is read, so the test expects makeMemPrice
        // to write into the goods it was given.
        priced(goods, user(tenant, "2110400001", "M-OTHER", null));
        // Pro 0 with price 5 turns the base 100 into 105.00.
        assertEquals("105.00", goods.get("pricesetNprice").toString());
        assertEquals(new BigDecimal("3"), goods.get("goodsMinnum"));
        assertEquals("0", goods.get("mpriceType"));
        assertNotNull(goods.get("goodsEdate"));
        // With no session the base price comes back untouched as "100".
        assertEquals("100", visitorPrice(goods("G1", "C", "100"), tenant));
    }

    @Test
    @SuppressWarnings("unchecked")
    void setPriceRules() {
        String tenant = "T-RULES";
        SupDisUtil.setMap("DdFalgSetting-key", tenant + "-price_check-price_check", "1");
        // This group ended a day ago, so G4 must keep its base price.
        MpMpriceDomain passed = channelGroup(tenant, "R", "G4", "2", "66");
        passed.setMpriceEydate(new Date(System.currentTimeMillis() - DAY));
        MpMpriceDomain otherSku = channelGroup(tenant, "R", "G5", "2", "66");
        otherSku.setMpriceOpcode("SKU-G1");
        // Stairs 10 to 20 at 90 and 21 to 30 at 95, the second without an mprice, over a group
        // price of 70. Quantity 12 gives 90.00, 3 falls in no stair and gives 70.00, and 25 gives
        // 95.00.
        MpMpriceDomain stairs = channelGroup(tenant, "R", "G6", "2", "70");
        MpMpriceStairDomain stair = new MpMpriceStairDomain();
        stair.setMpriceStairStart(new BigDecimal("10"));
        stair.setMpriceStairEnd(new BigDecimal("20"));
        stair.setMpriceStairPrice(new BigDecimal("90"));
        stair.setMpriceStairMprice(new BigDecimal("90"));
        MpMpriceStairDomain noMprice = new MpMpriceStairDomain();
        noMprice.setMpriceStairStart(new BigDecimal("21"));
        noMprice.setMpriceStairEnd(new BigDecimal("30"));
        noMprice.setMpriceStairPrice(new BigDecimal("95"));
        stairs.setMpMpriceStairDomainList(Arrays.asList(stair, noMprice));
        // Version 2 with price 10.6 must come out as the whole number "11". The item condition's
        // extra price of 7 is not added, but its name must appear as the type name of the first
        // goods price entry.
        MpMpriceDomain rounded = channelGroup(tenant, "R", "G7", "2", "10.6");
        rounded.setMpriceVer(2);
        rounded.getMpMpriceConfDomainList().get(0).setMpriceConfMpricedef1(new BigDecimal("7"));
        rounded.getMpMpriceConfDomainList().get(0).setMpriceConfMpricedef1n("运费");
        enable(channelGroup(tenant, "R", "G2", "1", "80"), channelGroup(tenant, "R", "G3", "2", "66"), passed, otherSku, stairs, rounded);

        UserSession user = user(tenant, null, "R", null);
        // Pro 1 at 80 and pro 2 at 66 both replace the base price with the group price.
        assertEquals("80.00", priced(goods("G2", "C", "100"), user).get("pricesetNprice").toString());
        assertEquals("66.00", priced(goods("G3", "C", "100"), user).get("pricesetNprice").toString());
        assertEquals("100", priced(goods("G4", "C", "100"), user).get("pricesetNprice").toString());
        assertEquals("100", priced(goods("G5", "C", "100"), user).get("pricesetNprice").toString());
        Map<String, Object> many = goods("G6", "C", "100");
        many.put("goodsCamount", 12);
        assertEquals("90.00", priced(many, user).get("pricesetNprice").toString());
        Map<String, Object> few = goods("G6", "C", "100");
        few.put("goodsCamount", 3);
        assertEquals("70.00", priced(few, user).get("pricesetNprice").toString());
        Map<String, Object> more = goods("G6", "C", "100");
        more.put("goodsCamount", 25);
        assertEquals("95.00", priced(more, user).get("pricesetNprice").toString());
        Map<String, Object> goods = priced(goods("G7", "C", "100"), user);
        assertEquals("11", goods.get("pricesetNprice").toString());
        RsGoodsPriceDomain goodsPrice = ((List<RsGoodsPriceDomain>) goods.get("rsGoodsPriceDomainList")).get(0);
        assertEquals("运费", goodsPrice.getPricesetTypename());

        // Once the session has this quality type name, the G3 group that priced it at 66.00 above
        // no longer applies.
        user.setQualityQtypeName("直营店");
        assertEquals("100", priced(goods("G3", "C", "100"), user).get("pricesetNprice").toString());
    }
}
