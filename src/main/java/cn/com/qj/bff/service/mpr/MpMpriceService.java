/*
 * Applies marketing price groups to goods maps and passes price-group administration calls to
 * remote services. makeMemPrice picks groups from the distributed cache by one of three paths,
 * chosen by tenant dictionary flags. It then filters each group against the user's attributes
 * through checkMpriceMem and checkMem. makePric matches the group's conditions against each goods
 * map, and setPrice rewrites that map's price fields in place. Conditions from both groups and
 * members are compiled into maps keyed "type|term" and evaluated by checkConf and cond. The lower
 * half wraps each remote "mpr.mpMprice.*" or "um.user.*" route in a PostParamMap sent through the
 * inherited htmlIBaseService.
 */
package cn.com.qj.bff.service.mpr;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.send.SupperFacade;
import cn.com.qj.bff.controller.constants.CommonConstant;
import cn.com.qj.bff.controller.es.SearchengineCon;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceConfReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceStairDomain;
import cn.com.qj.bff.domain.rs.RsGoodsPriceDomain;
import cn.com.qj.bff.domain.rs.RsResourceGoodsReDomain;
import cn.com.qj.bff.domain.rs.RsSkuDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.rs.RsSkuOneService;

import com.yqbsoft.laser.service.esb.core.cache.dis.DisUtil;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.DateUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.ObjectUtils;

/**
 * Spring singleton whose only mutable shared state is the priceCheck map. Every read and write of
 * that map happens inside the synchronized getPriceCheck or the loadPriceCheck it calls.
 */
@Repository
public class MpMpriceService extends SupperFacade {

    /**
     * Used only in the new-channel branch of makeMemPrice, where makeSkuOne computes goodsMinnum
     * for each goods map.
     */
    @Autowired
    private RsSkuOneService rsSkuOneService;

    /**
    * 价格组缓存key
    */
    String mprkey = "ChannelCode-TenantCode";

    /**
     * 新渠道价格组缓存key
     */
    String cachekeyNew = "new-ChannelCode-TenantCode";


    /**
     * Per-tenant copy of the price_check dictionary flag. Key "<tenant>-price_check-price_check"
     * holds the flag string, and the same key plus "timeStamp" holds its load time in
     * milliseconds. It starts null, is recreated lazily by getPriceCheck, and is set back to null
     * after a cached value is served.
     */
    private Map<String, Object> priceCheck;





    /**
     * 用户组查询
     * @param rsSkuReDomainList
     * @param userSession
     * @param channelCode
     * @param tenantCode
     * @return
     */
    public List<Map<String, Object>> makeMemPrice(List<Map<String, Object>> rsSkuReDomainList, UserSession userSession, String channelCode, String tenantCode){
        // 非空校验
        if(ListUtil.isEmpty(rsSkuReDomainList) || StringUtils.isBlank(tenantCode)){
            // Null is returned only here; every later early exit returns the input list unchanged
            // instead.
            return null;
        }

        //是否启用价格组
        String check = this.getChannelSort(tenantCode, "check", "check");
        // The "check" flag and the price_check flag pick one of three lookup paths below. With
        // "check" set, groups are read per goodsNo; otherwise, with price_check set, the new
        // channel cache is used; otherwise the key is built from goods class, channel or member,
        // with an "all" fallback. The price_check key uses the session's tenant when a session
        // exists and the tenant argument otherwise.
        String flagStr = SupDisUtil.getMap(CommonConstant.DD_FALG_SETTING_KEY, (null == userSession ? tenantCode : userSession.getTenantCode()) + "-price_check-price_check");

        // 取商品的分类,初次取 all
        String va = "all";
        // Only the first goods map's goodsClass is read, so the whole list is treated as one
        // class. The precedence built over the next lines is all < goodsClass < channelCode <
        // member parent code; for example goodsClass "C1", channel "CH" and parent "M9" give va
        // "M9".
        String goodsClass = (String) rsSkuReDomainList.get(0).get("goodsClass");
        if (StringUtils.isNotBlank(goodsClass)){
            va = goodsClass;
        }

        // 取渠道，如果有渠道取渠道，渠道级别高于商品分类级别
        if (StringUtils.isNotBlank(channelCode)){
            va = channelCode;
        }

        // 根据会员，取会员级别的价格集合，按商品取，会员级别高于渠道级别
        // 外部传入的会员号， 未登陆用户默认组
        String memberMcode = "";
        if (null != userSession) {
            // A blank parent code leaves the channel or class value in va.
            memberMcode = userSession.getUserinfoParentCode();
        }

        if (StringUtils.isNotBlank(memberMcode)) {
            va = memberMcode;
        }

        List<MpMpriceDomain> mpriceList = null;
        // First path: groups are cached per goods number under the mprkey hash, so each distinct
        // goodsNo becomes one cache lookup.
        if (StringUtils.isNotBlank(check)){
            // 企业分配的组
            // 根据userPCode查询
            UmUserinfoReDomainBean userinfoByCode = null == userSession ? null : this.getUserinfoByCode(userSession.getUserPcode(), tenantCode);
            // Copies the route and area codes from the user record onto the session. The member
            // checks later serialize the session, so conditions on roadCode or areaCode can then
            // match from it.
            if (userinfoByCode != null){
                userSession.setRoadCode(userinfoByCode.getRoadCode());
                userSession.setAreaCode(userinfoByCode.getAreaCode());
            }
            mpriceList = new ArrayList<>();

            Map<String,String> mapstr = new HashMap<>();
            for (Map<String, Object> objMap : rsSkuReDomainList) {
                // For the one tenant code hard-coded here, a retail price that getDecimal reads as
                // zero or below is replaced by pricesetMakeprice before any group is applied.
                if(SearchengineCon.getDecimal(objMap.get("pricesetNprice")).compareTo(BigDecimal.ZERO) <= 0 && tenantCode.equals("2022071500000001")){
                    objMap.put("pricesetNprice",objMap.get("pricesetMakeprice"));
                }
                String goodsNo = (String) objMap.get("goodsNo");
                // The map serves as a set, so duplicate goodsNo values cause only one cache
                // lookup; items with a blank goodsNo are skipped.
                if (StringUtils.isNotBlank(goodsNo)){
                    mapstr.put(goodsNo,goodsNo);
                }
            }

            if (MapUtil.isNotEmpty(mapstr)){
                // va is reused as the cache field, so after this loop it holds the last goodsNo
                // rather than the channel or member code.
                for (String key : mapstr.keySet()) {
                    va = key;

                    logger.info("makeMemPrice.makeMemPrice","va"+JsonUtil.buildNormalBinder().toJson(va));

                    // The field key is "<tenant>-<goodsNo>" in the mprkey hash. Groups from all
                    // goodsNo values are pooled, so each group is later tried against every goods
                    // map, not only its own.
                    List<MpMpriceDomain> mpriceListStr = SupDisUtil.getMapListJson(mprkey, tenantCode + "-" + va, MpMpriceDomain.class);

                    if (ListUtil.isNotEmpty(mpriceListStr)){
                        mpriceList.addAll(mpriceListStr);
                    }

                }
            }
            logger.info("makeMemPrice.makeMemPrice","mpriceList"+JsonUtil.buildNormalBinder().toJson(mpriceList));
            // When no goodsNo has a group, the list is returned untouched and no member checks
            // run.
            if (ListUtil.isEmpty(mpriceList)){
                return rsSkuReDomainList;
            }

        }else if(StringUtils.isNotBlank(flagStr)){

            // 新的渠道组
            // 用户登入，获取用户信息
            if (null != userSession && StringUtils.isNotBlank(userSession.getQualityQtypeName()) && "直营店".equals(userSession.getQualityQtypeName())) {
                // Goods for a session whose quality type name is 直营店 are returned without any
                // group pricing.
                logger.info("直营店不参加营销--------00000", userSession.getUserPcode());
                return rsSkuReDomainList;
            }else {
                mpriceList = new ArrayList<>();
                List<MpMpriceDomain> queryCatchList = null;

                // When the user record has a userinfoScope, it becomes the member part of the
                // cache key. Otherwise memberMcode keeps the session parent code or stays empty.
                UmUserinfoReDomainBean userinfoByCode = null == userSession ? null : this.getUserinfoByCode(userSession.getUserPcode(), tenantCode);

                if (null != userinfoByCode && StringUtils.isNotBlank(userinfoByCode.getUserinfoScope())){
                    memberMcode = userinfoByCode.getUserinfoScope();
                }
                for (Map<String, Object> stringObjectMap : rsSkuReDomainList) {
                    String mapToJson = JsonUtil.buildNormalBinder().toJson(stringObjectMap);
                    // Each map is round-tripped through JSON into RsResourceGoodsReDomain, and one
                    // RsSkuDomain copied from it is attached so makeSkuOne sees a
                    // goods-with-one-sku shape. A copy failure is only printed, and the uncopied
                    // RsSkuDomain is still attached.
                    RsResourceGoodsReDomain rsResourceGoodsReDomain = (RsResourceGoodsReDomain) JsonUtil.buildNormalBinder().getJsonToObject(mapToJson, RsResourceGoodsReDomain.class);
                    RsSkuDomain rsSkuDomain = new RsSkuDomain();
                    try {
                        BeanUtils.copyAllPropertys(rsSkuDomain,rsResourceGoodsReDomain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rsResourceGoodsReDomain.setRsSkuDomainList(Arrays.asList(rsSkuDomain));
                    // makeSkuOne sets goodsMinnum on the goods object. The value is copied back
                    // because the map, not the object, is what the caller gets back.
                    rsSkuOneService.makeSkuOne(rsResourceGoodsReDomain,userSession);
                    logger.debug(".makeSkuOne",stringObjectMap.get("goodsNo")+",goodsMinnum="+rsResourceGoodsReDomain.getGoodsMinnum());
                    stringObjectMap.put("goodsMinnum",rsResourceGoodsReDomain.getGoodsMinnum());

                    // The key shape is
                    // "new-ChannelCode-TenantCode-<tenant>--<channelCode>-<memberMcode>-<goodsNo>",
                    // using the item's own channelCode. For example tenant T, channel C, scope S
                    // and goods G give "new-ChannelCode-TenantCode-T--C-S-G"; results for all
                    // items are pooled into one list.
                    queryCatchList = SupDisUtil.getListJson(this.cachekeyNew + "-" + tenantCode + "--" + stringObjectMap.get("channelCode") + "-" + memberMcode + "-" + stringObjectMap.get("goodsNo"), MpMpriceDomain.class);
                    logger.debug(".makeMemPrice.MpMpriceDomain-----", this.cachekeyNew + "-" + tenantCode + "--" + rsSkuReDomainList.get(0).get("channelCode") + "-" + memberMcode + "-" + stringObjectMap.get("goodsNo"));

                    if (ListUtil.isNotEmpty(queryCatchList)) {
                        mpriceList.addAll(queryCatchList);
                    }
                }
                // When nothing is cached for any item, prices stay as they were.
                if (ListUtil.isEmpty(mpriceList)) {
                    return rsSkuReDomainList;
                }
            }

        }else {
            // 根据商品分类，取商品分类级别的价格组
            mpriceList = SupDisUtil.getMapListJson(mprkey, tenantCode + "-" + va, MpMpriceDomain.class);

            //对应没有设置具体的值，取 all
            if (ListUtil.isEmpty(mpriceList) && !"all".equals(va)){
                // The tenant-wide "all" entry is read only when the specific va found nothing and
                // va was not already "all".
                mpriceList = SupDisUtil.getMapListJson(mprkey, tenantCode + "-all", MpMpriceDomain.class);
            }

            // With no group under either key, the goods are returned untouched.
            if (ListUtil.isEmpty(mpriceList)){
                return rsSkuReDomainList;
            }
        }


            //1)判断会员
            //2)判断渠道
            //3)判断商品分类
            //4)判断地区
        logger.debug(".makeMemPrice" , "价格组条件校验--------------------");
        // Every accepted group is applied to every goods map in list order, and a later group
        // works from the values an earlier one wrote. With modes "0" or "1" the adjustments
        // compound, and with mode "2" the later group replaces the prices.
        for (MpMpriceDomain mpMpriceDomain : mpriceList) {
            if (null == mpMpriceDomain) {
                continue;
            }

            // checkMpriceMem rejects every group when there is no session, so anonymous users get
            // no group pricing on this path.
            if (!this.checkMpriceMem(mpMpriceDomain, userSession)) {
                continue;
            }
            this.makePric(mpMpriceDomain, rsSkuReDomainList);
        }

        // The same list instance comes back, with its maps modified in place.
        return rsSkuReDomainList;
    }

    /**
     * Lists the SKUs a user may see under price groups. It uses the same cache lookup as the final
     * branch of makeMemPrice, minus the goods-class level, and each group that passes
     * checkMpriceMemStr adds one {"skuNo": value} map per condition. It returns null for a blank
     * tenant or when no group is cached, and an empty list when none pass.
     */
    public List<Map<String, Object>> makeMemPriceStr(List<Map<String, Object>> rsSkuReDomainList, UserSession userSession, String channelCode, String tenantCode){
        
        if(StringUtils.isBlank(tenantCode)){
            logger.error("makeMemPriceStr","isnull");
            return null;
        }
         // 初次取 all
        String va = "all";

        // A blank channel keeps "all", the tenant-wide entry.
        if (StringUtils.isNotBlank(channelCode)){
             va = channelCode;
        }

        // 根据会员，取会员级别的价格集合，按商品取，会员级别高于渠道级别
        String memberMcode = "";
        if(null != userSession) {
            memberMcode = userSession.getUserinfoParentCode();
        }
        // The member parent code overrides the channel, so with both present the channel entry is
        // never read; only the member entry and then "all" are tried.
        if(StringUtils.isNotBlank(memberMcode)) {
            va = memberMcode;
        }

         // 按渠道或会员取价格组
         List<MpMpriceDomain> mpriceList = SupDisUtil.getMapListJson(mprkey, tenantCode + "-" + va, MpMpriceDomain.class);
        
        //对应没有设置具体的值，取 all
        if (ListUtil.isEmpty(mpriceList) && !"all".equals(va)){
            mpriceList = SupDisUtil.getMapListJson(mprkey, tenantCode + "-all", MpMpriceDomain.class);
        }

        // Without a cached group this returns null, not an empty list.
        if (ListUtil.isEmpty(mpriceList)){
            return null;
        }

            //1)判断会员
            //2)判断渠道
            //3)判断商品分类
            //4)判断地区
      List<Map<String, Object>> listStr = new ArrayList<>();
      for (MpMpriceDomain mpMpriceDomain : mpriceList) {
          if (null == mpMpriceDomain) {
              continue;
          }

          // A group counts here only when there is a session and the group has member conditions.
          // Groups without conditions are excluded, whereas makeMemPrice accepts them for
          // logged-in users.
          if (!this.checkMpriceMemStr(mpMpriceDomain, userSession)) {
              continue;
          }
          // Duplicates are kept, so a SKU listed by two matching groups appears twice.
          List<Map<String, Object>> list = this.makePricStr(mpMpriceDomain);
          listStr.addAll(list);
      }

        return listStr;
    }

    /**
     * 拼装skuno集合
     * @param mpMpriceDomain
     * @return
     */
    private List<Map<String, Object>> makePricStr(MpMpriceDomain mpMpriceDomain){
        // Every condition value is emitted as a skuNo whatever its mpriceConfType, so a goodsNo or
        // class value is also reported under skuNo. A group without conditions yields an empty
        // list.
        if (null == mpMpriceDomain) {
            return null;
        }

        List<Map<String, Object>> listMap = new ArrayList<>();

        if (ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceConfDomainList())) {
            List<MpMpriceConfDomain> mpMpriceConfDomainList = mpMpriceDomain.getMpMpriceConfDomainList();

            if (ListUtil.isNotEmpty(mpMpriceConfDomainList)){
                for (MpMpriceConfDomain mpMpriceConfDomain : mpMpriceConfDomainList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("skuNo",mpMpriceConfDomain.getMpriceConfValue());
                    listMap.add(map);
                }
            }
        }

        return listMap;
    }

    /**
     * Prices one goods map from a group, taking prices through getMpMpriceConfDomain and always
     * calling setPrice, and returns the priced map. It returns null when the group or map is
     * empty, when the compiled conditions fail, or when the group has no conditions or is not SKU
     * level. The three info logs serialize the whole group, condition map and item on every call.
     */
    private Map<String, Object> makePricStr(MpMpriceDomain mpMpriceDomain, Map<String, List<String>> map, Map<String, Object> objMap){

        logger.info("makePricStr参数makePric.mpMpriceDomain", JsonUtil.buildNormalBinder().toJson(mpMpriceDomain));
        logger.info("makePricStr参数makePric.map", JsonUtil.buildNormalBinder().toJson(map));
        logger.info("makePricStr参数makePric.objMap", JsonUtil.buildNormalBinder().toJson(objMap));
        if (null == mpMpriceDomain || MapUtil.isEmpty(objMap)) {
            return null;
        }

        String confType = "";

        // A null condition map skips the check entirely, and checkConf itself passes an empty map.
        if (null != map && !this.checkConf(map, objMap)) {
            return null;
        }
        // 2 阶梯的不做检验
        if (ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceConfDomainList())) {
            confType = mpMpriceDomain.getMpMpriceConfDomainList().get(0).getMpriceConfType();
            //不是sku级别的不走这里面
            if(!"2".equals(mpMpriceDomain.getMpricePro()) && !"goodsNo".equals(confType) && !"skuNo".equals(confType)){
                return null;
            }
        }else {
            return null;
        }

        for (MpMpriceConfDomain mpMpriceConfDomain : mpMpriceDomain.getMpMpriceConfDomainList()) {
               // Stops at the first condition that matches the item. When none matches, the group
               // keeps whatever prices it already held.
               if (this.getMpMpriceConfDomain(mpMpriceDomain, objMap, mpMpriceConfDomain)) break;
        }

        // setPrice runs here whatever the price_check flag is; setPrice applies its own
        // flag-dependent gating.
        this.setPrice(mpMpriceDomain, objMap);

        return objMap;
    }

    /**
     * 获取 价格组关系里面条件校验
     * @param mpMpriceDomain
     * @param objMap
     * @param mpMpriceConfDomain
     * @return
     */
    private boolean getMpMpriceConfDomain(MpMpriceDomain mpMpriceDomain, Map<String, Object> objMap, MpMpriceConfDomain mpMpriceConfDomain){
        // Reads the item property named by the condition type and tests it with cond against a
        // one-element list, so "=" acts as plain equality. On a match, each condition price
        // replaces the group's price only when it is above zero; for example confPrice 9.90 with
        // confMprice 0 sets only mpricePrice. The group object itself changes, so these prices
        // stay on it for later items.
        Object objValue = BeanUtils.newForceGetProperty(objMap, mpMpriceConfDomain.getMpriceConfType());
        List<String> relist = new ArrayList<>();
        relist.add(mpMpriceConfDomain.getMpriceConfValue());

        if (this.cond(relist, mpMpriceConfDomain.getMpriceConfTerm(), objValue)) {
            if (null != mpMpriceConfDomain.getMpriceConfPrice() && mpMpriceConfDomain.getMpriceConfPrice().compareTo(BigDecimal.ZERO) > 0) {
                mpMpriceDomain.setMpricePrice(mpMpriceConfDomain.getMpriceConfPrice());
            }
            if (null != mpMpriceConfDomain.getMpriceConfMprice() && mpMpriceConfDomain.getMpriceConfMprice().compareTo(BigDecimal.ZERO) > 0) {
                mpMpriceDomain.setMpriceMprice(mpMpriceConfDomain.getMpriceConfMprice());
            }
            if (null != mpMpriceConfDomain.getMpriceConfPricedef() && mpMpriceConfDomain.getMpriceConfPricedef().compareTo(BigDecimal.ZERO) > 0) {
                mpMpriceDomain.setMpricePricedef(mpMpriceConfDomain.getMpriceConfPricedef());
            }
            if (null != mpMpriceConfDomain.getMpriceConfMpricedef() && mpMpriceConfDomain.getMpriceConfMpricedef().compareTo(BigDecimal.ZERO) > 0) {
                mpMpriceDomain.setMpriceMpricedef(mpMpriceConfDomain.getMpriceConfMpricedef());
            }
            return true;
        }
        return false;
    }

    /**
     * Compiles the group's conditions once into a map keyed "type|term" and tests that map against
     * every goods map. A group without conditions gets a null map, which every item passes. The
     * boolean only reports whether there was anything to process.
     */
    private boolean makePric(MpMpriceDomain mpMpriceDomain, List<Map<String, Object>> rsSkuReDomainList){
        if (null == mpMpriceDomain || ListUtil.isEmpty(rsSkuReDomainList)) {
            return false;
        }

        Map<String, List<String>> map = null;

        if (ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceConfDomainList())) {
            List<MpMpriceConfDomain> mpMpriceConfDomainList = mpMpriceDomain.getMpMpriceConfDomainList();
            // and 连接条件
            map = this.makePrice(mpMpriceConfDomainList);
        }

        for (Map<String, Object> objMap : rsSkuReDomainList) {
            this.makePric(mpMpriceDomain, map, objMap);
        }
        return true;
    }

    /**
     * Applies one group to one goods map, and all compiled conditions must pass first. The first
     * single condition matching the item is stored on the group for makeGoodsPrice. For SKU-level
     * groups its positive prices are also written straight into pricesetNprice and
     * pricesetMakeprice and onto the group.
     */
    @SuppressWarnings("unchecked")
    private boolean makePric(MpMpriceDomain mpMpriceDomain, Map<String, List<String>> map, Map<String, Object> objMap){

        //商品售价校验标识
        String priceCheckFlag = this.getPriceCheck(mpMpriceDomain);

        if (null == mpMpriceDomain || MapUtil.isEmpty(objMap)) {
            return false;
        }

        String confType = "";

        if (null != map && !this.checkConf(map, objMap)) {
            return false;
        }

        // 2 阶梯的不做检验
        if (ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceConfDomainList())) {
            confType = mpMpriceDomain.getMpMpriceConfDomainList().get(0).getMpriceConfType();
            for (MpMpriceConfDomain mpMpriceConfDomain : mpMpriceDomain.getMpMpriceConfDomainList()) {
                Object objValue = BeanUtils.newForceGetProperty(objMap,
                        mpMpriceConfDomain.getMpriceConfType());
                List<String> relist = new ArrayList<>();
                relist.add(mpMpriceConfDomain.getMpriceConfValue());
                if (this.cond(relist, mpMpriceConfDomain.getMpriceConfTerm(), objValue)) {
                    // The condition is recorded before the SKU-level test, so non-SKU groups still
                    // hand it to makeGoodsPrice through setPrice.
                    mpMpriceDomain.setMpMpriceConfDomain(mpMpriceConfDomain);
                    // The SKU-level test uses the first condition's type for every condition in
                    // the loop.
                    if ("2".equals(mpMpriceDomain.getMpricePro()) || "goodsNo".equals(confType)
                            || "skuNo".equals(confType)) {



                        if (null != mpMpriceConfDomain.getMpriceConfPrice()
                                && mpMpriceConfDomain.getMpriceConfPrice().compareTo(BigDecimal.ZERO) > 0) {
                            objMap.put("pricesetNprice", mpMpriceConfDomain.getMpriceConfPrice());
                            mpMpriceDomain.setMpricePrice(mpMpriceConfDomain.getMpriceConfPrice());
                        }

                        if (null != mpMpriceConfDomain.getMpriceConfMprice()
                                && mpMpriceConfDomain.getMpriceConfMprice().compareTo(BigDecimal.ZERO) > 0) {
                            objMap.put("pricesetMakeprice", mpMpriceConfDomain.getMpriceConfMprice());
                            mpMpriceDomain.setMpriceMprice(mpMpriceConfDomain.getMpriceConfMprice());
                        }

                        if (null != mpMpriceConfDomain.getMpriceConfPricedef()
                                && mpMpriceConfDomain.getMpriceConfPricedef().compareTo(BigDecimal.ZERO) > 0) {
                            mpMpriceDomain.setMpricePricedef(mpMpriceConfDomain.getMpriceConfPricedef());
                        }
                        if (null != mpMpriceConfDomain.getMpriceConfMpricedef()
                                && mpMpriceConfDomain.getMpriceConfMpricedef().compareTo(BigDecimal.ZERO) > 0) {
                            mpMpriceDomain.setMpriceMpricedef(mpMpriceConfDomain.getMpriceConfMpricedef());
                        }
                    }
                    // Only the first matching condition is used, even when later ones would also
                    // match.
                    break;
                }
            }
        }

            // Without the flag, setPrice and its mode, tier and rounding logic are skipped, so the
            // direct writes above are the only change to the item.
            if(StringUtils.isNotBlank(priceCheckFlag)){
                this.setPrice(mpMpriceDomain, objMap);
            }

        return true;
    }

    /**
     * 商品售价校验      商品售价校验标识
     * @param mpMpriceDomain
     * @return
     */
    private synchronized String getPriceCheck(MpMpriceDomain mpMpriceDomain){

        // Lazily creates the map; ObjectUtils.isEmpty also treats an existing but empty map as
        // absent.
        if (ObjectUtils.isEmpty(priceCheck)){
            priceCheck = new HashMap<>();
        }
        // The key matches the one makeMemPrice builds for flagStr, but uses the group's tenant.
        // For example tenant T gives "T-price_check-price_check" and
        // "T-price_check-price_checktimeStamp".
        String priceCheckCacheKey = mpMpriceDomain.getTenantCode() + "-price_check-price_check";
        String priceCheckCacheTimeKey = priceCheckCacheKey + "timeStamp";
        long nowTimeStamp = System.currentTimeMillis();
        Object flagObj = priceCheck.get(priceCheckCacheKey);
        String priceCheckFlag;
        // A null flag never counts as present, so a tenant with no price_check entry is read from
        // the dictionary on every call.
        if (org.apache.commons.lang3.ObjectUtils.allNotNull(flagObj)){
            Object timeStampObj = priceCheck.get(priceCheckCacheTimeKey);
            long timeStampCache = (Long) timeStampObj;
            if (ObjectUtils.isEmpty(timeStampCache)){
                return this.loadPriceCheck(priceCheckCacheKey, priceCheckCacheTimeKey, nowTimeStamp);
            }
            //距离上次获取已经过去3秒？
            if ((nowTimeStamp - timeStampCache) <= 3000){
                //未过去3秒，取缓存数据
                priceCheckFlag = (String) flagObj;
                // A value loaded under 3000 ms ago is returned from the map. The map is then set
                // to null, so the following call starts with a new map and loads from the
                // dictionary again.
                priceCheck = null;
            }else {
                // An entry older than 3000 ms is reloaded and restamped with the current time.
                priceCheckFlag = this.loadPriceCheck(priceCheckCacheKey, priceCheckCacheTimeKey, nowTimeStamp);
            }
        }else {
            priceCheckFlag = this.loadPriceCheck(priceCheckCacheKey, priceCheckCacheTimeKey, nowTimeStamp);

        }
        return priceCheckFlag;
    }


    /**
     * Reads the flag from the dictionary hash and stores it together with the given timestamp.
     * priceCheck must already exist, which getPriceCheck ensures on entry.
     */
    private String loadPriceCheck(String priceCheckCacheKey, String priceCheckCacheTimeKey, long nowTimeStamp){
        String priceCheckFlag = SupDisUtil.getMap(CommonConstant.DD_FALG_SETTING_KEY, priceCheckCacheKey);
        priceCheck.put(priceCheckCacheKey, priceCheckFlag);
        priceCheck.put(priceCheckCacheTimeKey, nowTimeStamp);
        return priceCheckFlag;
    }


    /**
     * Adds an extra price row for each positive def value of the chosen condition, up to six,
     * typed mpriceConfMpricedef1 to mpriceConfMpricedef6 and named by the matching ...n field.
     * Rows are appended to any rsGoodsPriceDomainList the item already holds. A null condition, as
     * when none matched, leaves the item unchanged, and zero or null values add no row.
     */
    private void makeGoodsPrice(MpMpriceConfDomain mpMpriceConfDomain,Map<String, Object> objMap){

        if (null == mpMpriceConfDomain) {
            return;
        }

        @SuppressWarnings("unchecked")
        List<RsGoodsPriceDomain> rsGoodsPriceDomainList = (List<RsGoodsPriceDomain>) objMap.get("rsGoodsPriceDomainList");

        if (null == rsGoodsPriceDomainList){
            rsGoodsPriceDomainList = new ArrayList<>();
        }

        if (null != mpMpriceConfDomain.getMpriceConfMpricedef1()
                && mpMpriceConfDomain.getMpriceConfMpricedef1().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef1");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef1n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef1());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }
        if (null != mpMpriceConfDomain.getMpriceConfMpricedef2()
                && mpMpriceConfDomain.getMpriceConfMpricedef2().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef2");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef2n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef2());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }
        if (null != mpMpriceConfDomain.getMpriceConfMpricedef3()
                && mpMpriceConfDomain.getMpriceConfMpricedef3().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef3");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef3n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef3());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }
        if (null != mpMpriceConfDomain.getMpriceConfMpricedef4()
                && mpMpriceConfDomain.getMpriceConfMpricedef4().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef4");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef4n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef4());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }
        if (null != mpMpriceConfDomain.getMpriceConfMpricedef5()
                && mpMpriceConfDomain.getMpriceConfMpricedef5().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef5");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef5n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef5());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }
        if (null != mpMpriceConfDomain.getMpriceConfMpricedef6()
                && mpMpriceConfDomain.getMpriceConfMpricedef6().compareTo(BigDecimal.ZERO) > 0) {

            RsGoodsPriceDomain rsGoodsPriceDomain = new RsGoodsPriceDomain();
            rsGoodsPriceDomain.setPricesetPtype("mpriceConfMpricedef6");
            rsGoodsPriceDomain.setPricesetTypename(mpMpriceConfDomain.getMpriceConfMpricedef6n());
            rsGoodsPriceDomain.setPricesetNprice(mpMpriceConfDomain.getMpriceConfMpricedef6());
            rsGoodsPriceDomainList.add(rsGoodsPriceDomain);
        }

        // Stored back so that a newly created list reaches the item; an existing list is the same
        // instance.
        objMap.put("rsGoodsPriceDomainList", rsGoodsPriceDomainList);
    }

    /**
     *  价格组对象使用
     * @param mpMpriceDomain
     * @param objMap
     */

    private void setPrice(MpMpriceDomain mpMpriceDomain, Map<String, Object> objMap){

        // Recomputes an item's price fields from a group in order: optional gating by the
        // price_check flag, defaults for mode, sync and version, a quantity-tier override, parsing
        // of the current item prices, then computing and writing back. The write-back happens only
        // when sync is not "0".
        if (null == mpMpriceDomain || MapUtil.isEmpty(objMap)) {
            return;
        }

        String priceCheckFlag = this.getPriceCheck(mpMpriceDomain);

        // With the flag set, a group applies only to the SKU in its mpriceOpcode and the channel
        // in its channelCode, and a missing item value compares as the text "null". The date
        // checks below go on only when DateUtils.compareDate returns 1. Without the flag, there is
        // no SKU, channel or date gating at all.
        if(StringUtils.isNotBlank(priceCheckFlag)){

            if(!StringUtils.equals(mpMpriceDomain.getMpriceOpcode(), String.valueOf(objMap.get("skuNo"))) || !StringUtils.equals(mpMpriceDomain.getChannelCode(), String.valueOf(objMap.get("channelCode")))){
                return;
            }

            Date currentDate = new Date();

            // With only an end date, compareDate(now, end) must return 1.
            if(null == mpMpriceDomain.getMpriceSydate() && null != mpMpriceDomain.getMpriceEydate()){

                if(DateUtils.compareDate(currentDate, mpMpriceDomain.getMpriceEydate()) != 1){
                    return;
                }
            }

            // With only a start date, compareDate(start, now) must return 1.
            if(null == mpMpriceDomain.getMpriceEydate() && null != mpMpriceDomain.getMpriceSydate()){

                if(DateUtils.compareDate(mpMpriceDomain.getMpriceSydate(), currentDate) != 1){
                    return;
                }
            }

            // With both dates, both comparisons must return 1; with neither date set, the group
            // applies at any time.
            if(null != mpMpriceDomain.getMpriceSydate() && null != mpMpriceDomain.getMpriceEydate()){

                if(DateUtils.compareDate(mpMpriceDomain.getMpriceSydate(), currentDate) != 1
                 || DateUtils.compareDate(currentDate, mpMpriceDomain.getMpriceEydate()) != 1 ){
                    return;
                }
            }


        }

        // 0加减，1比例，2定值

        String pro = mpMpriceDomain.getMpricePro();

        // A blank mode defaults to "2", fixed values.
        if (StringUtils.isBlank(pro)) {
            pro = "2";
        }

        // 1、是，0否
        String mpriceSync = mpMpriceDomain.getMpriceSync();

        // A blank sync defaults to "1", which writes results to the item.
        if (StringUtils.isBlank(mpriceSync)) {
            mpriceSync = "1";
        }

        // 版本号
        Integer ver = mpMpriceDomain.getMpriceVer();

        // A null version means two-decimal rounding below.
        if (null == ver) {
            ver = 0;
        }

        // 就是商品表里面的pricesetMakeprice
        BigDecimal pricesetMakeprice = BigDecimal.ZERO;

        // 零售价格,就是商品表里面的pricesetNprice
        BigDecimal pricesetNprice = BigDecimal.ZERO;

        // 基础价格,就是商品表里面的pricesetBaseprice
        BigDecimal pricesetBaseprice = BigDecimal.ZERO;

        // 结算价格,就是商品表里面的pricesetAsprice
        BigDecimal pricesetAsprice = BigDecimal.ZERO;

        // 代销转退货价
        BigDecimal pricesetRefrice = BigDecimal.ZERO;

        // 零售价格,就是商品表里面的pricesetNprice
        BigDecimal mpricePrice = BigDecimal.ZERO;
        // 对应商品表里面的pricesetMakeprice
        BigDecimal mpriceMprice = BigDecimal.ZERO;

        // 对应商品表里面的pricesetBaseprice
        BigDecimal mpricePricedef = BigDecimal.ZERO;

        // 对应商品表里面的pricesetAsprice
        BigDecimal mpriceMpricedef = BigDecimal.ZERO;

        //价格锁定结束日期
        Date goodsEdate = null;

        //价格锁定开始日期
        Date goodsSdate = null;

        //上游商品编码
        String goodsSp = null;

        // 是否提成 1：是 2：否
        String ifEstimated = "2";

        // goodsSp, ifEstimated and the start and end dates are copied unchanged into the item
        // output; a blank memberMname leaves ifEstimated at "2".
        if (null != mpMpriceDomain.getMpriceOpcode1()) {
            goodsSp = mpMpriceDomain.getMpriceOpcode1();
        }

        // memberMname 用来保存提成标识
        if (StringUtils.isNotBlank(mpMpriceDomain.getMemberMname())) {
            ifEstimated = mpMpriceDomain.getMemberMname();
        }

        if (null != mpMpriceDomain.getMpriceEydate()) {
            goodsEdate = mpMpriceDomain.getMpriceEydate();
        }

        if (null != mpMpriceDomain.getMpriceSydate()) {
            goodsSdate = mpMpriceDomain.getMpriceSydate();
        }

        // Null group prices stay zero, so in mode "2" a null mpricePrice gives a zero retail price
        // unless a quantity tier supplies one.
        if (null != mpMpriceDomain.getMpricePrice()) {
            mpricePrice = mpMpriceDomain.getMpricePrice();
        }

        if (null != mpMpriceDomain.getMpriceMprice()) {
            mpriceMprice = mpMpriceDomain.getMpriceMprice();
        }

        if (null != mpMpriceDomain.getMpricePricedef()) {
            mpricePricedef = mpMpriceDomain.getMpricePricedef();
        }

        if (null != mpMpriceDomain.getMpriceMpricedef()) {
            mpriceMpricedef = mpMpriceDomain.getMpriceMpricedef();
        }

        // 商品数--默认为一件
        Double goodsNum = new Double(1);
        // goodsCamount is parsed from its string form when present, so a non-numeric value throws
        // NumberFormatException.
        Object goodsNumObj = objMap.get("goodsCamount");

        if (null != goodsNumObj) {
            goodsNum = Double.valueOf(goodsNumObj.toString());
        }

        // The first tier whose inclusive range holds the quantity overrides the retail and market
        // prices, and bounds are compared through intValue. For example, tiers 1-9 at 10.00 and
        // 10-99 at 8.00 with goodsCamount 12 give mpricePrice 8.00. Tiers missing a bound are
        // skipped, and a null tier price keeps the group value.
        if (ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceStairDomainList())) {
            for (MpMpriceStairDomain mpMpriceStairDomain : mpMpriceDomain.getMpMpriceStairDomainList()) {
                if (null == mpMpriceStairDomain.getMpriceStairStart() || null == mpMpriceStairDomain.getMpriceStairEnd()) {
                    continue;
                }
                if (goodsNum >= mpMpriceStairDomain.getMpriceStairStart().intValue() && goodsNum <= mpMpriceStairDomain.getMpriceStairEnd().intValue()) {
                    if (null != mpMpriceStairDomain.getMpriceStairPrice()) {
                        mpricePrice = mpMpriceStairDomain.getMpriceStairPrice();
                    }
                    if (null != mpMpriceStairDomain.getMpriceStairMprice()) {
                        mpriceMprice = mpMpriceStairDomain.getMpriceStairMprice();
                    }
                    break;
                }
            }
        }

        // Item prices are parsed via toString into BigDecimal, so numbers and numeric strings both
        // work, while absent keys stay zero.
        Object pricesetMakepriceObj = objMap.get("pricesetMakeprice");

        if (null != pricesetMakepriceObj) {
            pricesetMakeprice = new BigDecimal(pricesetMakepriceObj.toString());
        }

        Object pricesetNpriceObj = objMap.get("pricesetNprice");

        if (null != pricesetNpriceObj) {
            pricesetNprice = new BigDecimal(pricesetNpriceObj.toString());
        }

        Object pricesetBasepriceObj = objMap.get("pricesetBaseprice");

        if (null != pricesetBasepriceObj) {
            pricesetBaseprice = new BigDecimal(pricesetBasepriceObj.toString());
        }

        Object pricesetAspriceObj = objMap.get("pricesetAsprice");

        if (null != pricesetAspriceObj) {
            pricesetAsprice = new BigDecimal(pricesetAspriceObj.toString());
        }

        Object pricesetRefriceObj = objMap.get("pricesetRefrice");

        if (null != pricesetRefriceObj) {
            pricesetRefrice = new BigDecimal(pricesetRefriceObj.toString());
        }

        if (null == pricesetMakeprice) {
            pricesetMakeprice = BigDecimal.ZERO;
        }

        if (null == pricesetNprice) {
            pricesetNprice = BigDecimal.ZERO;
        }

        if (null == pricesetBaseprice) {
            pricesetBaseprice = BigDecimal.ZERO;
        }

        if (null == pricesetAsprice) {
            pricesetAsprice = BigDecimal.ZERO;
        }

        if (null == pricesetRefrice) {
            pricesetRefrice = BigDecimal.ZERO;
        }

        // Null def prices are set to zero on the group object itself, so the change persists for
        // later items priced with it.
        if (null == mpMpriceDomain.getMpricePricedef()) {
            mpMpriceDomain.setMpricePricedef(BigDecimal.ZERO);
        }

        if (null == mpMpriceDomain.getMpriceMpricedef()) {
            mpMpriceDomain.setMpriceMpricedef(BigDecimal.ZERO);
        }

        // 是同步
        if (!"0".equals(mpriceSync)) {

            // Nothing from here on runs when sync is "0"; in that case the item is left exactly as
            // it was.
            BigDecimal rmoney = BigDecimal.ZERO;
            // money, mmoney, bmoney and amoney hold the item's current retail, market, base and
            // settlement prices; the r-prefixed variables receive the results.
            BigDecimal money = pricesetNprice;

            BigDecimal rmmoney = BigDecimal.ZERO;
            BigDecimal mmoney = pricesetMakeprice;

            BigDecimal rbmoney = BigDecimal.ZERO;
            BigDecimal bmoney = pricesetBaseprice;

            BigDecimal ramoney = BigDecimal.ZERO;
            BigDecimal amoney = pricesetAsprice;

            if (null == money) {
                money = BigDecimal.ZERO;
            }

            if (null == mmoney) {
                mmoney = BigDecimal.ZERO;
            }

            if (null == bmoney) {
                bmoney = BigDecimal.ZERO;
            }

            if (null == amoney) {
                amoney = BigDecimal.ZERO;
            }

            // Mode "0" adds the group prices to the item's prices; for example pricesetNprice
            // 100.00 and mpricePrice -5 give 95.00.
            if ("0".equals(pro)) {
                rmoney = money.add(mpricePrice);
                rmmoney = mmoney.add(mpriceMprice);

            } else if ("1".equals(pro)) {
                // Mode "1" treats the group price as a percentage, first turned into a two-decimal
                // fraction. mpricePrice 85 gives 0.85, which times 100.00 is 85.0000, while a rate
                // of 12.345 becomes 0.12 before multiplying.
                rmoney = mpricePrice.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).multiply(money);
                rmmoney = mpriceMprice.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).multiply(mmoney);
            } else if ("2".equals(pro)) {
                // Mode "2" takes the group prices as they are, and it is the only mode that sets
                // base and settlement prices. In modes "0" and "1" those stay zero and are written
                // to the item as zero. Any other mode string leaves all four results at zero.
                rmoney = mpricePrice;
                rmmoney = mpriceMprice;
                rbmoney = mpricePricedef;
                ramoney = mpriceMpricedef;
            }

            // Version 0 rounds all four results to two decimals half-up. Versions 1 and 2 round
            // only retail and market prices, to one decimal or to an integer half-up. Version 3
            // truncates them to an integer, so 95.80 becomes 95, and any other version leaves the
            // scale as computed.
            if (0 == ver) {// 精确到2位小数
                rmoney = rmoney.setScale(2, RoundingMode.HALF_UP);
                rmmoney = rmmoney.setScale(2, RoundingMode.HALF_UP);
                ramoney = ramoney.setScale(2, RoundingMode.HALF_UP);
                rbmoney = rbmoney.setScale(2, RoundingMode.HALF_UP);
            } else if (1 == ver) { // 精确1位小数
                rmoney = rmoney.setScale(1, RoundingMode.HALF_UP);
                rmmoney = rmmoney.setScale(1, RoundingMode.HALF_UP);
            } else if (2 == ver) {// 精确成整数
                rmoney = rmoney.setScale(0, RoundingMode.HALF_UP);
                rmmoney = rmmoney.setScale(0, RoundingMode.HALF_UP);
            } else if (3 == ver) { // 精确成整数,舍去小数
                rmoney = rmoney.setScale(0, RoundingMode.DOWN);
                rmmoney = rmmoney.setScale(0, RoundingMode.DOWN);
            }

            // The market price is replaced only when the effective group market price is non-zero,
            // so a group that sets only a retail price keeps the item's pricesetMakeprice. Retail,
            // settlement and base prices are always replaced.
            if (mpriceMprice.compareTo(BigDecimal.ZERO) != 0) {
                pricesetMakeprice = rmmoney;
            }
            pricesetNprice = rmoney;
            pricesetAsprice = ramoney;
            pricesetBaseprice = rbmoney;

            // The consignment return price follows the same mode rules without version rounding.
            // It is recomputed only when the item already had a positive value; otherwise the old
            // value stays.
            rmoney = BigDecimal.ZERO;// 计算代销转退货价
            money = pricesetRefrice;
            if (null == money) {
                money = BigDecimal.ZERO;
            }
            if (money.compareTo(BigDecimal.ZERO) > 0) {
                if ("0".equals(pro)) {
                    rmoney = money.add(mpricePrice);
                } else if ("1".equals(pro)) {
                    rmoney = mpricePrice.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).multiply(money);
                } else if ("2".equals(pro)) {
                    rmoney = mpricePrice;
                }
                pricesetRefrice = rmoney;
            }

            // A blank type is stored back on the group as "0" before being copied to the item.
            if (StringUtils.isBlank(mpMpriceDomain.getMpriceType())) {
                mpMpriceDomain.setMpriceType("0");
            }

            // Every output is written as a BigDecimal, Date or String, replacing whatever types
            // the map held before.
            objMap.put("pricesetMakeprice", pricesetMakeprice);
            objMap.put("pricesetNprice", pricesetNprice);
            // goodsOriginalPrice is set to the same value as the new retail price.
            objMap.put("goodsOriginalPrice", pricesetNprice);
            objMap.put("pricesetAsprice", pricesetAsprice);
            objMap.put("pricesetBaseprice", pricesetBaseprice);
            objMap.put("pricesetRefrice", pricesetRefrice);
            objMap.put("mpriceType", mpMpriceDomain.getMpriceType());
            objMap.put("goodsSp", goodsSp);
            objMap.put("ifEstimated", ifEstimated);
            objMap.put("goodsEdate", goodsEdate);
            objMap.put("goodsSdate", goodsSdate);
            // The group's tier list, possibly null, is copied onto the item.
            objMap.put("mpMpriceStairDomainList", mpMpriceDomain.getMpMpriceStairDomainList());

            // Uses the condition that makePric recorded on the group. The three-argument
            // makePricStr path records none, so whatever condition the group already holds is
            // used.
            this.makeGoodsPrice(mpMpriceDomain.getMpMpriceConfDomain(), objMap);

        }
    }

    /**
     * 组条件枚举
     * @param mpMpriceConfDomainList
     * @return
     */
    private Map<String, List<String>> makePrice(List<MpMpriceConfDomain> mpMpriceConfDomainList) {
        // Groups condition values by "type|term" so checkConf tests each pair once; conditions
        // skuNo = A and skuNo = B become {"skuNo|=": [A, B]}. A blank term is set to "=" on the
        // condition object itself, which later cond calls also see. Returns null when there are no
        // conditions.
        if (ListUtil.isEmpty(mpMpriceConfDomainList)) {
            return null;
        }

        Map<String, List<String>> map = new HashMap<>();

        List<String> list;

        for (MpMpriceConfDomain mpMpriceConfDomain : mpMpriceConfDomainList) {
            if (StringUtils.isBlank(mpMpriceConfDomain.getMpriceConfTerm())) {//判断条件
                mpMpriceConfDomain.setMpriceConfTerm("=");
            }
            // Type and term together form the key, so skuNo with ">" is kept apart from skuNo with
            // "=".
            list = map.get(mpMpriceConfDomain.getMpriceConfType() + "|" + mpMpriceConfDomain.getMpriceConfTerm());
            if (null == list) {
                list = new ArrayList<>();
                map.put(mpMpriceConfDomain.getMpriceConfType() + "|" + mpMpriceConfDomain.getMpriceConfTerm(), list);
            }

            list.add(mpMpriceConfDomain.getMpriceConfValue());
        }

        return map;
    }

    /**
     * 价格组条件校验
     * @param mpMpriceDomain
     * @param userSession
     * @return
     */
    private boolean checkMpriceMem(MpMpriceDomain mpMpriceDomain, UserSession userSession) {

        // Decides whether a group applies to the user. Without a session every group is rejected.
        // With a session, a group lacking member conditions applies unconditionally, and otherwise
        // checkMem evaluates the conditions.
        if (null == mpMpriceDomain) {
            return false;
        }

        if (null == userSession && ListUtil.isEmpty(mpMpriceDomain.getMpMpriceMemDomainList())) {
            return false;
        }

        if (null == userSession && ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceMemDomainList())) {
            return false;
        }

        if (null != userSession && ListUtil.isEmpty(mpMpriceDomain.getMpMpriceMemDomainList())) {
            //系统默认
            logger.error(".makeMemPrice.checkMpriceMem" , "无条件价格组--------------------");
            return true;
        }

        return this.checkMem(mpMpriceDomain.getMpMpriceMemDomainList(), userSession);
    }

    /**
     * 价格组条件校验
     * @param mpMpriceDomain
     * @param userSession
     * @return
     */
    private boolean checkMpriceMemStr(MpMpriceDomain mpMpriceDomain, UserSession userSession) {

        // Stricter than checkMpriceMem: passes only with a session and a non-empty member
        // condition list that checkMem accepts. The case with no session and no conditions also
        // ends false, because checkMem rejects an empty list.
        if (null == mpMpriceDomain) {
            return false;
        }
        if (null == userSession && ListUtil.isNotEmpty(mpMpriceDomain.getMpMpriceMemDomainList())) {
            return false;
        }
        if (null != userSession && ListUtil.isEmpty(mpMpriceDomain.getMpMpriceMemDomainList())) {
            return false;
        }

        return this.checkMem(mpMpriceDomain.getMpMpriceMemDomainList(), userSession);
    }

    /**
     * 缓存中会员对象转Map
     * @param userSession
     * @return
     */
    private Map<String, Object> makeObject(UserSession userSession){
        // Serializes the session to JSON and back into a map, so checkConf can look attributes up
        // by property name.
        if (null == userSession) {
            return null;
        }

        @SuppressWarnings("unchecked")
        Map<String,Object> obj = (Map<String, Object>) JsonUtil.buildNormalBinder().getJsonToMap(
                JsonUtil.buildNormalBinder().toJson(userSession), String.class, Object.class);
        return obj;
    }

    /**
     * 数据库中会员对象转Map
     * @param userinfo
     * @return
     */
    private Map<String, Object> makeObject(UmUserinfoReDomainBean userinfo){
        // Same conversion for the stored user record, which checkMem uses as its second source.
        if (null == userinfo) {
            return null;
        }

        @SuppressWarnings("unchecked")
        Map<String,Object> obj = (Map<String, Object>) JsonUtil.buildNormalBinder().getJsonToMap(
                JsonUtil.buildNormalBinder().toJson(userinfo), String.class, Object.class);
        return obj;
    }

    /**
     * 会员组条件校验
     * @param mpMpriceMemDomainList
     * @param userSession
     * @return
     */
    private boolean checkMem(List<MpMpriceMemDomain> mpMpriceMemDomainList, UserSession userSession) {

        // Tests member conditions first against the session, then against the full user record.
        // The record is read from the remote cache under "<userPcode><tenantCode>-temporaryCache";
        // when missing, it is fetched through getUserinfoByCode and cached with a lifetime
        // argument of 5. For example, a condition areaCode = 11 absent from the session can still
        // pass when the record's areaCode is "11".
        if (ListUtil.isEmpty(mpMpriceMemDomainList) || null == userSession) {
            return false;
        }

        Map<String, Object> objMap = this.makeObject(userSession);
        Map<String, List<String>> map = this.makeMem(mpMpriceMemDomainList);

        logger.debug("参数objMap", JsonUtil.buildNormalBinder().toJson(objMap));
        logger.debug("checkMem 参数map",JsonUtil.buildNormalBinder().toJson(map));

        // Session attributes are tried first, so a pass here needs no remote call.
        if (this.checkConf(map, objMap)) {
            logger.info("makeObject checkMem return ", JsonUtil.buildNormalBinder().toJson(map));
            return true;
        }else {
            String userInfoCacheKey = userSession.getUserPcode() + userSession.getTenantCode() + "-temporaryCache";
            String userInfoCache = DisUtil.getRemot(userInfoCacheKey);
            UmUserinfoReDomainBean userinfoReDomainBean;
            if (StringUtils.isBlank(userInfoCache)){
                userinfoReDomainBean = this.getUserinfoByCode(userSession.getUserPcode(), userSession.getTenantCode());
                DisUtil.set(userInfoCacheKey, JsonUtil.getNotDefJsonUtil().toJson(userinfoReDomainBean), 5);
            }else {
                userinfoReDomainBean = (UmUserinfoReDomainBean) JsonUtil.buildNormalBinder().getJsonToObject(userInfoCache, UmUserinfoReDomainBean.class);
            }

            // The same compiled map is tested against the record alone, so all member conditions
            // must pass within one source; they are never split between session and record.
            objMap = this.makeObject(userinfoReDomainBean);
            logger.debug("checkMem 参数userSession", JsonUtil.buildNormalBinder().toJson(objMap));
            if (this.checkConf(map, objMap)){
                logger.debug("makeObject checkMem return ", JsonUtil.buildNormalBinder().toJson(map));
                return true;
            }
        }

        return false;

    }


    /**
     * Not a JVM entry point because of its name. It evaluates checkConf with the condition
     * areaCode = 11 against a fixed sample user record and prints 11 when it passes.
     */
    @SuppressWarnings("unchecked")
    public static void main22222(String[] args) {
        Map<String, List<String>> map = new HashMap<>();

        List<String> stringList = new ArrayList<>();
        stringList.add("11");
        map.put("areaCode|=" , stringList);

        String Map1 = "{\"qualityQtypeCode\":\"2022011902\",\"memo\":null,\"userinfoCertNo\":null,\"webSiteUrl\":null,\"userinfoDischannelcode\":null,\"userinfoConPhone\":null,\"vdSum\":null,\"startStr\":null,\"balance\":null,\"areaName\":\"华东\",\"cpWithdrawMoney\":null,\"umUserinfoapplyQuaList\":[],\"userinfoChannelcode\":null,\"vdBasicSum\":null,\"notPostedReceipt\":null,\"userinfoUcode\":null,\"fax\":null,\"userinfoMap\":null,\"departName\":null,\"creditAccountBlance\":null,\"notPostedPayable\":null,\"reduce\":null,\"userinfoType\":0,\"balanceStr\":null,\"addToStr\":null,\"userinfoRemark\":null,\"perganaCode\":null,\"userinfoParentCode\":\"20000210398451\",\"provinceName\":\"江苏省\",\"partnerType\":0,\"vdFaccountInfoMap\":null,\"companyShortname\":null,\"userinfoLoginf\":null,\"ctCustrelReDomain\":null,\"userinfoFeeedate\":null,\"gmtModified\":\"2022-05-27 13:53:13\",\"creditReturnOrder\":null,\"userinfoState\":1,\"userinfoFeestatus\":0,\"umAddressReDomainList\":null,\"userinfoLoginl\":null,\"userCode\":null,\"umUserinfoQuaList\":null,\"employeeCode\":null,\"expAccountBalance\":null,\"userinfoCert1Url\":null,\"userinfoDischannelname\":null,\"userinfoCertUrl\":null,\"reduceStr\":null,\"roadCode\":null,\"gmtCreate\":\"2022-05-12 17:50:49\",\"userinfoInvite\":null,\"userinfoCon\":null,\"userinfoCode\":\"2110399213\",\"userinfoDomainBean\":null,\"userinfoCompname\":\"示例门店\",\"checkRegisterAudit\":null,\"companyAddress\":\"示例路1号\",\"addTo\":null,\"departCode\":null,\"userinfoOcode\":\"10282\",\"appmanageIcode\":\"10282\",\"userinfoParentName\":\"华东\",\"proappCode\":null,\"userinfoInv\":null,\"groupId\":null,\"userinfoPaybalance\":\"1\",\"expToCredit\":null,\"userinfoEdate\":\"2022-05-15 14:31:13\",\"userinfoScope\":\"华东\",\"roadName\":null,\"userinfoDiscode\":null,\"qualityQtypeName\":\"直营店\",\"roleCode\":\"1000002,1200189\",\"creditLimit\":null,\"userinfoProdsync\":0,\"companyCode\":\"\",\"userinfoOpcode2\":null,\"employeeName\":null,\"userinfoOpcode1\":null,\"vdFrozenSum\":null,\"userinfoTaun\":null,\"umAddressDomainList\":null,\"checkModifyAudit\":null,\"dataState\":0,\"receivableAmount\":null,\"userinfoCorp\":\"示例门店\",\"areaCode\":\"11\",\"userinfoGroup\":null,\"userinfoConQq\":null,\"userinfoEmail\":null,\"userinfoCacode\":null,\"userinfoCert2No\":null,\"umUserinfoChannelDomainList\":null,\"umUserinfoQuaDomainList\":[],\"userinfoQuality\":\"store\",\"partnerCode\":\"577190898232037391\",\"cityCode\":\"904\",\"userinfoOpcode\":null,\"tenantCode\":\"2021122100000001\",\"userinfoSort\":null,\"umUserinfoapplyDomain\":null,\"perganaName\":null,\"userinfoCoid\":null,\"cityName\":\"南京市\",\"umUserReDomainBean\":null,\"userinfoPhone\":null,\"umUserinfoapplyDomainList\":null,\"userinfoTel\":null,\"userinfoId\":538552,\"companyType\":0,\"provinceCode\":\"320000\",\"userinfoChannelname\":null,\"start\":null,\"userinfoBtate\":0,\"userinfoParentDomain\":null,\"userinfoOrder\":0,\"userinfoTestsync\":0,\"creditBill\":null,\"openSalesOrders\":null,\"userinfoCert2Url\":null,\"vdjifenSum\":null,\"userinfoCert1No\":null,\"userinfoLevel\":0}";
        Map<String, Object> objMap = (Map<String, Object>) JsonUtil.buildNormalBinder().getJsonToMap(
                Map1, String.class, Object.class);

        System.out.println(JsonUtil.buildNormalBinder().toJson(map));
         System.out.println(JsonUtil.buildNormalBinder().toJson(objMap));
        if (checkConf(map, objMap)) {
            System.out.println(11);
        }
    }

    /**
     * 价格组条件枚举
     * @param mpMpriceMemDomainList
     * @return
     */
    private Map<String, List<String>> makeMem(List<MpMpriceMemDomain> mpMpriceMemDomainList) {
        // Member-condition counterpart of makePrice, with the same "type|term" grouping and the
        // same in-place "=" default.
        if (ListUtil.isEmpty(mpMpriceMemDomainList)) {
            return null;
        }

        Map<String, List<String>> map = new HashMap<>();

        List<String> list;

        for (MpMpriceMemDomain mpMpriceMemDomain : mpMpriceMemDomainList) {
            if (StringUtils.isBlank(mpMpriceMemDomain.getMpriceMemTerm())) {
                mpMpriceMemDomain.setMpriceMemTerm("=");
            }

            list = map.get(mpMpriceMemDomain.getMpriceMemType() + "|" + mpMpriceMemDomain.getMpriceMemTerm());
            if (null == list) {
                list = new ArrayList<>();
                map.put(mpMpriceMemDomain.getMpriceMemType() + "|" + mpMpriceMemDomain.getMpriceMemTerm(), list);
            }

            list.add(mpMpriceMemDomain.getMpriceMemValue());
        }

        return map;
    }

    /**
     * 按条件校验
     * @param map
     * @param obj
     * @return
     */
    private static boolean checkConf(Map<String, List<String>> map, Object obj) {
        // Every "type|term" group must pass (AND), while within a group "=" passes when the value
        // is any listed value; a null or empty map passes. A string property with a comma after
        // its first character is split and passes if any piece passes; for example "A,B" against a
        // condition value of B passes.
        if (null == map || map.isEmpty()) {
            return true;
        }

        boolean flag = true;

        String term = "", key = "";

        for (String keys : map.keySet()) {
            // Keys built by makePrice and makeMem always carry a term after "|", so term is set on
            // each iteration.
            String[] keyStr = keys.split("\\|");
            if (null == keyStr || keyStr.length == 0) {
                continue;
            }
            key = keyStr[0];
            if (keyStr.length > 1) {
                term = keyStr[1];
            }

            // A null property value is treated by cond as "" for equality terms and as 0 for
            // ordering terms.
            Object objValue = BeanUtils.newForceGetProperty(obj, key);

            List<String> valueList = map.get(keys);

            // 场景,传的逗号分割的值，不好处理,拆分为多个处理
            if (objValue instanceof String && null != objValue && (objValue.toString().indexOf(",") > 0)) {
                // Pieces are not trimmed, so "A, B" yields " B", which does not equal "B".
                String[] otrs = objValue.toString().split("\\,");

                flag = false;
                for (String o : otrs) {
                    if (cond(valueList, term, o)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    break;
                }
                // A split value that passed skips the plain check, and any failing group ends the
                // loop with false.
                continue;
            } else {
                if (!cond(valueList, term, objValue)) {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Evaluates one condition, and an empty value list always fails. Ordering terms use only the
     * first listed value and parse both sides with Integer.valueOf, treating blank or null as 0.
     * "<" passes when the listed value is below the item value, ">" when above, ">=" when at
     * least, and "=<" when at most. For example ">=" with value 5 passes for item 3 and fails for
     * item 7. Non-integer text throws NumberFormatException.
     */
    private static boolean cond(List<String> valueList, String term, Object objValue) {
        if (ListUtil.isEmpty(valueList)) {
            return false;
        }

        if (StringUtils.isBlank(term)) {
            term = "=";
        }

        boolean flag = true;
        String value = valueList.get(0);

        if ("<".equals(term)) {
            if (StringUtils.isBlank(value)) {
                value = "0";
            }

            if (null == objValue) {
                objValue = "0";
            }


            // Passes only when the listed value is strictly below the item value, as with value 3
            // and item 5.
            if (Integer.valueOf(value) >= Integer.valueOf(objValue.toString())) {
                flag = false;
            }
        } else if (">".equals(term)) {
            if (StringUtils.isBlank(value)) {
                value = "0";
            }
            if (null == objValue) {
                objValue = "0";
            }

            if (Integer.valueOf(value) <= Integer.valueOf(objValue.toString())) {
                flag = false;
            }
        } else if (">=".equals(term)) {
            if (StringUtils.isBlank(value)) {
                value = "0";
            }
            if (null == objValue) {
                objValue = "0";
            }

            if (Integer.valueOf(value) < Integer.valueOf(objValue.toString())) {
                flag = false;
            }
        } else if ("=<".equals(term)) {
            if (StringUtils.isBlank(value)) {
                value = "0";
            }
            if (null == objValue) {
                objValue = "0";
            }

            if (Integer.valueOf(value) > Integer.valueOf(objValue.toString())) {
                flag = false;
            }
        } else if ("!=".equals(term)) {

            // "!=" passes when the item value matches none of the listed values, with null
            // compared as "".
            if (null == objValue) {
                objValue = "";
            }
            if (valueList.contains(objValue.toString())) {
                flag = false;
            }
        } else {

            // Any other term, including "=", passes when the item value's string form is in the
            // list, with null compared as "".
            if (null == objValue) {
                objValue = "";
            }
            if (!valueList.contains(objValue.toString())) {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Reads one tenant dictionary flag from the DD_FALG_SETTING_KEY hash under
     * "<tenant>-<type>-<code>"; for example ("T1", "check", "check") reads "T1-check-check".
     * Returns null when any part is blank. The method is static, though makeMemPrice calls it
     * through this.
     */
    public static String getChannelSort(String tenantCode, String flagSettingType, String flagSettingCode) {
        if (StringUtils.isBlank(tenantCode) || StringUtils.isBlank(flagSettingType)
                || StringUtils.isBlank(flagSettingCode)) {
            return null;
        }
        // 从缓存中获取枚举信息
        String field = tenantCode + '-' + flagSettingType + '-' + flagSettingCode;
        return SupDisUtil.getMap(CommonConstant.DD_FALG_SETTING_KEY, field);
    }

//************************接口调用*********************************

    public HtmlJsonReBean saveMpMprice(MpMpriceDomain mpMpriceDomain) {
        // Each remote method below names a route, attaches parameters and sends them through
        // htmlIBaseService. Domain objects and maps go through putParamToJson, while ids, codes
        // and states go through putParam. sendMesReBean returns an HtmlJsonReBean, senReObject an
        // object cast to the requested class, and sendReSupObject a SupQueryResult.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMprice");
        pmap.putParamToJson("mpMpriceDomain", mpMpriceDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceReDomain getMpMprice(Integer mpriceId) {
        // Looks a group up by numeric id; getMpMpriceByCode does the same by tenant and group
        // code.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMprice");
        pmap.putParam("mpriceId", mpriceId);
        return (MpMpriceReDomain) htmlIBaseService.senReObject(pmap, MpMpriceReDomain.class);
    }

    public HtmlJsonReBean updateMpMpriceConfStateByCode(String tenantCode, String mpriceConfCode, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Sends both dataState and oldDataState, plus the extra map as JSON; how they are applied
        // is up to the remote route.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceConfStateByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceConfCode", mpriceConfCode);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean saveMpMpriceMem(MpMpriceMemDomain mpMpriceMemDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMpriceMem");
        pmap.putParamToJson("mpMpriceMemDomain", mpMpriceMemDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceMem(MpMpriceMemDomain mpMpriceMemDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceMem");
        pmap.putParamToJson("mpMpriceMemDomain", mpMpriceMemDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceMemReDomain getMpMpriceMem(Integer mpriceMemId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMpriceMem");
        pmap.putParam("mpriceMemId", mpriceMemId);
        return (MpMpriceMemReDomain) htmlIBaseService.senReObject(pmap, MpMpriceMemReDomain.class);
    }

    public HtmlJsonReBean deleteMpMpriceMem(Integer mpriceMemId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceMem");
        pmap.putParam("mpriceMemId", mpriceMemId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteMpMpriceMemByIds(List<Integer> mpriceMemIds) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceMemByIds");
        // The id list is passed with putParam, not serialized with putParamToJson.
        pmap.putParam("mpriceMemIds", mpriceMemIds);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteMpMpriceConfByIds(List<Integer> mpriceConfIds) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceConfByIds");
        pmap.putParam("mpriceConfIds", mpriceConfIds);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public SupQueryResult<MpMpriceMemReDomain> queryMpMpriceMemPage(Map<String, Object> map) {
        // The filter map is serialized as JSON, and the result is a SupQueryResult of
        // MpMpriceMemReDomain.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.queryMpMpriceMemPage");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap, MpMpriceMemReDomain.class);
    }

    public HtmlJsonReBean updateMpMprice(MpMpriceDomain mpMpriceDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMprice");
        pmap.putParamToJson("mpMpriceDomain", mpMpriceDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean saveMpMpriceBatch(List<MpMpriceDomain> mpMpriceDomainList) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMpriceBatch");
        // Sends a whole list of groups in one call.
        pmap.putParamToJson("mpMpriceDomainList", mpMpriceDomainList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean saveMpMpriceMemBatch(List<MpMpriceMemDomain> mpMpriceMemDomainList) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMpriceMemBatch");
        pmap.putParamToJson("mpMpriceMemDomainList", mpMpriceMemDomainList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceStateByCode(String tenantCode, String mpriceCode, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Same state-change shape as the condition version, keyed by tenant and group code.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceStateByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceCode", mpriceCode);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceMemReDomain getMpMpriceMemByCode(String tenantCode, String mpriceMemCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMpriceMemByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceMemCode", mpriceMemCode);
        return (MpMpriceMemReDomain) htmlIBaseService.senReObject(pmap, MpMpriceMemReDomain.class);
    }

    public HtmlJsonReBean saveMpMpriceConf(MpMpriceConfDomain mpMpriceConfDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMpriceConf");
        pmap.putParamToJson("mpMpriceConfDomain", mpMpriceConfDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public SupQueryResult<MpMpriceReDomain> queryMpMpricePage(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.queryMpMpricePage");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap, MpMpriceReDomain.class);
    }

    public HtmlJsonReBean saveMpMpriceConfBatch(List<MpMpriceConfDomain> mpMpriceConfDomainList) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.saveMpMpriceConfBatch");
        pmap.putParamToJson("mpMpriceConfDomainList", mpMpriceConfDomainList);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteMpMpriceMemByCode(String tenantCode, String mpriceMemCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceMemByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceMemCode", mpriceMemCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceState(Integer mpriceId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // State change keyed by numeric group id rather than by code.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceState");
        pmap.putParam("mpriceId", mpriceId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceMemState(Integer mpriceMemId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceMemState");
        pmap.putParam("mpriceMemId", mpriceMemId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceMemStateByCode(String tenantCode, String mpriceMemCode, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceMemStateByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceMemCode", mpriceMemCode);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteMpMprice(Integer mpriceId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMprice");
        pmap.putParam("mpriceId", mpriceId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceReDomain getMpMpriceByCode(String tenantCode, String mpriceCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMpriceByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceCode", mpriceCode);
        return (MpMpriceReDomain) htmlIBaseService.senReObject(pmap, MpMpriceReDomain.class);
    }

    public HtmlJsonReBean deleteMpMpriceByCode(String tenantCode, String mpriceCode) {
        // Deletes by tenant and code; deleteMpMprice does the same by numeric id.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceCode", mpriceCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteMpMpriceConfByCode(String tenantCode, String mpriceConfCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceConfByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceConfCode", mpriceConfCode);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceConfReDomain getMpMpriceConf(Integer mpriceConfId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMpriceConf");
        pmap.putParam("mpriceConfId", mpriceConfId);
        return (MpMpriceConfReDomain) htmlIBaseService.senReObject(pmap, MpMpriceConfReDomain.class);
    }

    public SupQueryResult<MpMpriceConfReDomain> queryMpMpriceConfPage(Map<String, Object> map) {
        // Condition query with the same JSON filter map shape as the group and member queries.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.queryMpMpriceConfPage");
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap, MpMpriceConfReDomain.class);
    }

    public HtmlJsonReBean deleteMpMpriceConf(Integer mpriceConfId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.deleteMpMpriceConf");
        pmap.putParam("mpriceConfId", mpriceConfId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public MpMpriceConfReDomain getMpMpriceConfByCode(String tenantCode, String mpriceConfCode) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.getMpMpriceConfByCode");
        pmap.putParam("tenantCode", tenantCode);
        pmap.putParam("mpriceConfCode", mpriceConfCode);
        return (MpMpriceConfReDomain) htmlIBaseService.senReObject(pmap, MpMpriceConfReDomain.class);
    }

    public HtmlJsonReBean updateMpMpriceConf(MpMpriceConfDomain mpMpriceConfDomain) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceConf");
        pmap.putParamToJson("mpMpriceConfDomain", mpMpriceConfDomain);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean updateMpMpriceConfState(Integer mpriceConfId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.updateMpMpriceConfState");
        pmap.putParam("mpriceConfId", mpriceConfId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean queryMpriceLoadCache() {
        // Sends the route with no parameters.
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mpMprice.queryMpriceLoadCache");
        return htmlIBaseService.sendMesReBean(pmap);
    }
    /**
     * Fetches a user record by code for the tenant. makeMemPrice calls it with the session's
     * userPcode, and checkMem calls it when the temporary cache is empty.
     */
    public UmUserinfoReDomainBean getUserinfoByCode(String userinfoCode, String tenantCode) {

        PostParamMap<String, Object> pmap = new PostParamMap<>("um.user.getUserinfoByCode");
        pmap.putParam("userinfoCode", userinfoCode);
        pmap.putParam("tenantCode", tenantCode);
        return (UmUserinfoReDomainBean) htmlIBaseService.senReObject(pmap, UmUserinfoReDomainBean.class);

    }
}
