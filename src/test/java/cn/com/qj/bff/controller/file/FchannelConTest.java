/*
 * Drives the storage channel endpoints end to end over HTTP on a random port, reading the JSON
 * answers with JsonPath. Helpers post form fields with a cookie, sign a user in through the stub
 * login to get that cookie, save a channel and return its id, and fetch a channel by id. Each test
 * saves its own channels under distinct codes and users, so no test depends on another's data.
 */
package cn.com.qj.bff.controller.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.com.qj.bff.controller.constants.CommonConstant;

import com.jayway.jsonpath.JsonPath;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The file storage channel endpoints over HTTP, through the service, the sender and the router stand-in
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FchannelConTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * params alternate name and value, so an odd count throws at params[i + 1].
     */
    private String post(String cookie, String path, String... params) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, cookie);
        return rest.postForEntity("/web/fm/fchannel/" + path, new HttpEntity<>(form, headers), String.class).getBody();
    }

    /**
     * Keeps only the name=value part of the first Set-Cookie header; the user's tenant is T-
     * followed by the user code.
     */
    private String login(String userCode) {
        return rest.postForEntity("/stub/login?tenantCode=T-{u}&userCode={u}", null, String.class, userCode, userCode)
                .getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
    }

    /**
     * The new id is read from dataObj of the save answer.
     */
    private Integer save(String cookie, String code, String name, String user) {
        return JsonPath.read(post(cookie, "saveFchannel.json", "fchannelCode", code, "fchannelName", name, "fchannelUser", user),
                "$.dataObj.fchannelId");
    }

    private String get(Integer fchannelId) {
        return post(null, "getFchannel.json", "fchannelId", String.valueOf(fchannelId));
    }

    @Test
    void saveKeepsTheTenantOfTheSignedInUser() {
        Integer signedIn = save(login("save1"), "S1", "存储", "save1");
        assertEquals("T-save1", JsonPath.read(get(signedIn), "$.tenantCode"));
        // Without a cookie the channel gets CommonConstant's default tenant instead of one from a
        // session.
        Integer anonymous = save(null, "S2", "存储", "save1");
        assertEquals(CommonConstant.DEFAULT_TENANTCODE, JsonPath.read(get(anonymous), "$.tenantCode"));
    }

    @Test
    void getByIdOrEmptyWithoutId() {
        String channel = get(save(null, "G1", "七牛存储", "get1"));
        assertEquals("G1", JsonPath.read(channel, "$.fchannelCode"));
        assertEquals("七牛存储", JsonPath.read(channel, "$.fchannelName"));
        assertEquals("get1", JsonPath.read(channel, "$.fchannelUser"));
        // With no fchannelId the response body is empty, so getBody returns null.
        assertNull(post(null, "getFchannel.json"));
    }

    @Test
    void updateShowsInGet() {
        Integer fchannelId = save(null, "U1", "七牛存储", "update1");
        // Only the name is sent; the asserts below show the code U1 stays, so fields that are not
        // sent are not cleared.
        post(null, "updateFchannel.json", "fchannelId", String.valueOf(fchannelId), "fchannelName", "阿里云存储");
        assertEquals("阿里云存储", JsonPath.read(get(fchannelId), "$.fchannelName"));
        assertEquals("U1", JsonPath.read(get(fchannelId), "$.fchannelCode"));
    }

    @Test
    void queryPageOfTheSignedInUserNewestFirst() {
        String cookie = login("page1");
        Integer first = save(cookie, "P1", "七牛存储", "page1");
        save(cookie, "P2", "其他", "page1");
        Integer third = save(cookie, "P3", "阿里云存储", "page1");
        save(login("page2"), "P4", "七牛存储", "page2");
        // Worked case: page1 saved P1, P2 and P3, and page2 saved P4. Filtering on 存储 within
        // page1's tenant leaves P1 and P3, since P2 is named 其他, and the newest, P3, comes first.
        String page = post(cookie, "queryFchannelPage.json", "fchannelName", "存储");
        assertEquals(2, (Integer) JsonPath.read(page, "$.total"));
        assertEquals(Arrays.asList(third, first), JsonPath.read(page, "$.list[*].fchannelId"));
    }

    @Test
    void updateStateOnlyFromTheOldState() {
        String fchannelId = String.valueOf(save(null, "T1", "存储", "state1"));
        // A fresh channel accepts oldDataState 0, and its stored dataState then reads 1.
        String changed = post(null, "updateFchannelState.json", "fchannelId", fchannelId, "dataState", "1", "oldDataState", "0");
        assertEquals(true, JsonPath.read(changed, "$.success"));
        assertEquals(1, (Integer) JsonPath.read(get(Integer.valueOf(fchannelId)), "$.dataState"));
        // The same request now fails because the stored state is 1, not 0.
        String again = post(null, "updateFchannelState.json", "fchannelId", fchannelId, "dataState", "1", "oldDataState", "0");
        assertEquals("error", JsonPath.read(again, "$.errorCode"));
        // Without an id the change is refused as well.
        assertEquals("error", JsonPath.read(post(null, "updateFchannelState.json", "dataState", "1"), "$.errorCode"));
    }

    @Test
    void deleteThenGetFindsNothing() {
        Integer fchannelId = save(null, "D1", "存储", "delete1");
        assertEquals(true, JsonPath.read(post(null, "deleteFchannel.json", "fchannelId", String.valueOf(fchannelId)), "$.success"));
        assertNull(get(fchannelId));
        // Deleting an id that is already gone is refused, as is a delete with no id.
        assertEquals("error", JsonPath.read(post(null, "deleteFchannel.json", "fchannelId", String.valueOf(fchannelId)), "$.errorCode"));
        assertEquals("error", JsonPath.read(post(null, "deleteFchannel.json"), "$.errorCode"));
    }
}
