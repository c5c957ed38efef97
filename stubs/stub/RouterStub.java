/*
 * Stand-in for the platform's backend services, which can't be had here: the router that serves the api codes
 * (module.entity.method) that the BFF posts to bff.router.url. Records are kept in memory, one table per record
 * type, and a call is served by the shape of its method name: saveX, saveXBatch, getX, getXByCode, updateX,
 * updateXState, updateXStateByCode, deleteX, deleteXByCode, deleteXByIds, queryXPage. Besides:
 * mpr.mpMprice.queryMpriceLoadCache loads the enabled price groups into the cache stand-in, and
 * um.user.getUserinfoByCode answers from users.json beside this file.
 */
package stub;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RouterStub {

    private static final Pattern METHOD = Pattern.compile("(save|get|update|delete|query)(\\w+?)(Batch|StateByCode|State|ByCode|ByIds|Page)?");

    private static final String MPRKEY = "ChannelCode-TenantCode";

    private final JsonUtil json = JsonUtil.buildNormalBinder();

    private final Map<String, Map<Integer, Map<String, Object>>> tables = new HashMap<>();

    private final List<String> loadedKeys = new ArrayList<>();

    private int lastId;

    @PostMapping("/stub/router")
    public synchronized Map<String, Object> route(@RequestParam Map<String, String> params) throws IOException {
        String apiCode = params.remove("apiCode");
        Map<String, Object> answer = new HashMap<>();
        try {
            answer.put("dataObj", call(apiCode.substring(apiCode.lastIndexOf('.') + 1), params));
            answer.put("success", true);
        } catch (IllegalStateException e) {
            answer.put("success", false);
            answer.put("msg", e.getMessage());
        }
        return answer;
    }

    private Object call(String method, Map<String, String> params) throws IOException {
        if ("queryMpriceLoadCache".equals(method)) {
            loadCache();
            return null;
        }
        if ("getUserinfoByCode".equals(method)) {
            String users = StreamUtils.copyToString(new ClassPathResource("stub/users.json").getInputStream(), StandardCharsets.UTF_8);
            for (Object user : json.getJsonToList(users, Map.class)) {
                if (Objects.equals(((Map<?, ?>) user).get("userinfoCode"), params.get("userinfoCode"))
                        && Objects.equals(((Map<?, ?>) user).get("tenantCode"), params.get("tenantCode"))) {
                    return user;
                }
            }
            return null;
        }
        Matcher matcher = METHOD.matcher(method);
        if (!matcher.matches()) {
            throw new IllegalStateException("no such call: " + method);
        }
        String type = matcher.group(2);
        // MpMpriceConf: mpriceConfId, mpriceConfCode; Fchannel: fchannelId, fchannelCode
        String name = type.matches("[A-Z][a-z][A-Z].*") ? type.substring(2) : type;
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        String idKey = name + "Id";
        String codeKey = name + "Code";
        Map<Integer, Map<String, Object>> table = table(type);
        String body = params.isEmpty() ? null : params.values().iterator().next();
        switch (matcher.group(1) + Objects.toString(matcher.group(3), "")) {
            case "save":
                return save(table, idKey, codeKey, readMap(body));
            case "saveBatch":
                List<Object> saved = new ArrayList<>();
                for (Object record : json.getJsonToList(body, Map.class)) {
                    saved.add(save(table, idKey, codeKey, cast(record)));
                }
                return saved;
            case "get":
                return table.get(id(params.get(idKey)));
            case "getByCode":
                return byCode(table, codeKey, params);
            case "update":
                Map<String, Object> given = readMap(body);
                Map<String, Object> record = found(table.get(id(given.get(idKey))));
                given.values().removeIf(Objects::isNull);
                record.putAll(given);
                return null;
            case "updateState":
                return changeState(found(table.get(id(params.get(idKey)))), params);
            case "updateStateByCode":
                return changeState(found(byCode(table, codeKey, params)), params);
            case "delete":
                return table.remove(found(table.get(id(params.get(idKey)))).get(idKey));
            case "deleteByCode":
                return table.remove(found(byCode(table, codeKey, params)).get(idKey));
            case "deleteByIds":
                List<Integer> ids = json.getJsonToList(body, Integer.class);
                for (Integer id : ids) {
                    found(table.get(id));
                }
                table.keySet().removeAll(ids);
                return null;
            case "queryPage":
                return page(table, readMap(body));
            default:
                throw new IllegalStateException("no such call: " + method);
        }
    }

    private Map<Integer, Map<String, Object>> table(String type) {
        return tables.computeIfAbsent(type, key -> new LinkedHashMap<>());
    }

    private Map<String, Object> save(Map<Integer, Map<String, Object>> table, String idKey, String codeKey, Map<String, Object> record) {
        record.put(idKey, ++lastId);
        if (StringUtils.isBlank(record.get(codeKey))) {
            record.put(codeKey, String.valueOf(lastId));
        }
        if (null == record.get("dataState")) {
            record.put("dataState", 0);
        }
        table.put(lastId, record);
        return record;
    }

    private Map<String, Object> byCode(Map<Integer, Map<String, Object>> table, String codeKey, Map<String, String> params) {
        for (Map<String, Object> record : table.values()) {
            if (Objects.equals(String.valueOf(record.get("tenantCode")), params.get("tenantCode"))
                    && Objects.equals(String.valueOf(record.get(codeKey)), params.get(codeKey))) {
                return record;
            }
        }
        return null;
    }

    private Object changeState(Map<String, Object> record, Map<String, String> params) {
        if (!String.valueOf(record.get("dataState")).equals(params.get("oldDataState"))) {
            throw new IllegalStateException("dataState is " + record.get("dataState") + ", not " + params.get("oldDataState"));
        }
        record.put("dataState", Integer.valueOf(params.get("dataState")));
        return null;
    }

    /**
     * The records whose fields hold the map's values (with fuzzy, strings by containing), by page and rows
     */
    private Map<String, Object> page(Map<Integer, Map<String, Object>> table, Map<String, Object> map) {
        if (null == map) {
            map = new HashMap<>();
        }
        boolean fuzzy = "true".equals(String.valueOf(map.get("fuzzy")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : table.values()) {
            if (matches(record, map, fuzzy)) {
                list.add(record);
            }
        }
        if ("true".equals(String.valueOf(map.get("order")))) {
            Collections.reverse(list);
        }
        int rows = StringUtils.isBlank(map.get("rows")) ? 10 : Integer.parseInt(map.get("rows").toString());
        int page = StringUtils.isBlank(map.get("page")) ? 1 : Integer.parseInt(map.get("page").toString());
        Map<String, Object> result = new HashMap<>();
        result.put("list", list.subList(Math.min(list.size(), (page - 1) * rows), Math.min(list.size(), page * rows)));
        result.put("total", list.size());
        return result;
    }

    private boolean matches(Map<String, Object> record, Map<String, Object> map, boolean fuzzy) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = record.get(entry.getKey());
            if (!record.containsKey(entry.getKey()) || StringUtils.isBlank(entry.getValue())) {
                continue;
            }
            String wanted = entry.getValue().toString();
            if (fuzzy && value instanceof String ? !((String) value).contains(wanted) : !wanted.equals(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every price group whose dataState is 1, with its stairs and its member and item conditions, into the cache:
     * by memberMcode, else channelCode, else all, and by goodsNo or goodsClass value; and for the new channel groups
     * by tenantCode, channelCode, memberMcode and goodsNo. It replaces the earlier load.
     */
    private void loadCache() {
        for (String key : loadedKeys) {
            SupDisUtil.del(key);
        }
        loadedKeys.clear();
        SupDisUtil.del(MPRKEY);
        Map<String, List<Object>> fields = new LinkedHashMap<>();
        Map<String, List<Object>> keys = new LinkedHashMap<>();
        for (Map<String, Object> record : table("MpMprice").values()) {
            if (!"1".equals(String.valueOf(record.get("dataState")))) {
                continue;
            }
            Map<String, Object> group = new LinkedHashMap<>(record);
            List<Object> confs = conditions(group, "mpMpriceConfDomainList", "MpMpriceConf");
            conditions(group, "mpMpriceMemDomainList", "MpMpriceMem");
            String tenantCode = String.valueOf(group.get("tenantCode"));
            String va = "all";
            for (String key : new String[] {"channelCode", "memberMcode"}) {
                if (StringUtils.isNotBlank(group.get(key))) {
                    va = group.get(key).toString();
                }
            }
            fields.computeIfAbsent(tenantCode + "-" + va, key -> new ArrayList<>()).add(group);
            for (Object conf : confs) {
                Object confType = ((Map<?, ?>) conf).get("mpriceConfType");
                Object confValue = ((Map<?, ?>) conf).get("mpriceConfValue");
                if ("goodsNo".equals(confType) || "goodsClass".equals(confType)) {
                    fields.computeIfAbsent(tenantCode + "-" + confValue, key -> new ArrayList<>()).add(group);
                }
                if ("goodsNo".equals(confType)) {
                    keys.computeIfAbsent("new-" + MPRKEY + "-" + tenantCode + "--" + group.get("channelCode") + "-"
                            + group.get("memberMcode") + "-" + confValue, key -> new ArrayList<>()).add(group);
                }
            }
        }
        fields.forEach((field, groups) -> SupDisUtil.setMap(MPRKEY, field, json.toJson(groups)));
        keys.forEach((key, groups) -> SupDisUtil.set(key, json.toJson(groups), 0));
        loadedKeys.addAll(keys.keySet());
    }

    /**
     * The group's conditions saved inside it and those saved on their own under its mpriceCode
     */
    private List<Object> conditions(Map<String, Object> group, String listKey, String type) {
        List<Object> list = new ArrayList<>();
        if (group.get(listKey) instanceof List) {
            list.addAll((List<?>) group.get(listKey));
        }
        for (Map<String, Object> record : table(type).values()) {
            if (Objects.equals(record.get("mpriceCode"), group.get("mpriceCode"))
                    && Objects.equals(record.get("tenantCode"), group.get("tenantCode"))) {
                list.add(record);
            }
        }
        group.put(listKey, list);
        return list;
    }

    private Map<String, Object> readMap(String body) {
        return cast(json.getJsonToMap(body, String.class, Object.class));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private Integer id(Object id) {
        return StringUtils.isBlank(id) ? null : Integer.valueOf(id.toString());
    }

    private Map<String, Object> found(Map<String, Object> record) {
        if (null == record) {
            throw new IllegalStateException("no such record");
        }
        return record;
    }
}
