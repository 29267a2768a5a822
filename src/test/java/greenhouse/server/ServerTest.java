/*
 * Runs the backend replacement in-process for each test and calls it over HTTP through
 * ServerCalls. The tests check rules of the seeded data: codes, accounts, search, reports, report
 * steps, messages, points and the journal. Each test gets a fresh server, so changes never carry
 * over. The server's printed output is captured so that lastCode can read the codes it sends.
 */
package greenhouse.server;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the backend replacement that the jobs rest on, over HTTP as the app calls it.
 */
public class ServerTest {
    /**
     * Collects everything the server prints; lastCode searches it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private Server server;
    private int port;

    @Before
    public void start() throws Exception {
        server = new Server(new PrintStream(console, true, "UTF-8"));
        // The port that start answers is the one every call in the test then uses.
        port = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    protected JsonObject call(String ca, String... params) throws Exception {
        return ServerCalls.call(port, ca, params);
    }

    /**
     * Scans the whole console and keeps the last match, so after two sends it returns the newer
     * code, and null when none was printed.
     */
    protected String lastCode() {
        Matcher m = Pattern.compile("your code is (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Test
    public void aCodeLogsInOnceAndOnlyForItsPurpose() throws Exception {
        // A status of 1 means success. This code was sent for the callback action and is refused
        // as a login password below.
        assertEquals(1, call("api/getMobileCode", "mobile", "13800000001", "action", "callback").get("status").getAsInt());
        String resetCode = lastCode();
        // A reset code is no login code.
        assertEquals(0, call("api/login", "mobile", "13800000001", "password", resetCode, "sign", "1", "mark", "0").get("status").getAsInt());

        // A code requested with action login works once: the same code on a second login is
        // refused with 验证码错误.
        call("api/getMobileCode", "mobile", "13800000001", "action", "login", "mark", "0");
        String code = lastCode();
        assertEquals(1, call("api/login", "mobile", "13800000001", "password", code, "sign", "1", "mark", "0").get("status").getAsInt());
        JsonObject again = call("api/login", "mobile", "13800000001", "password", code, "sign", "1", "mark", "0");
        assertEquals(0, again.get("status").getAsInt());
        assertEquals("验证码错误", again.get("msg").getAsString());
    }

    @Test
    public void passwordsAreCheckedPerAccountKind() throws Exception {
        // With sign 0 the password is checked as a password; the seeded broker's password is
        // 123456, so 12345 fails.
        assertEquals("密码错误", call("api/login", "mobile", "13800000001", "password", "12345", "sign", "0", "mark", "0").get("msg").getAsString());
        // The broker's mobile is no on-site account.
        assertEquals("账号不存在", call("api/login", "mobile", "13800000001", "password", "123456", "sign", "0", "mark", "1").get("msg").getAsString());
        // With mark 0, the same mobile and password log in, and data.id is 1.
        JsonObject ok = call("api/login", "mobile", "13800000001", "password", "123456", "sign", "0", "mark", "0");
        assertEquals("1", ok.getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void registrationNeedsANewMobileAndItsCode() throws Exception {
        // 13800000001 is already registered, so no reg code is sent to it.
        assertEquals("该手机号已注册", call("api/getMobileCode", "mobile", "13800000001", "action", "reg").get("msg").getAsString());
        call("api/getMobileCode", "mobile", "13811113333", "action", "reg");
        // A wrong code fails registration; the right code, read from the console, succeeds, and
        // the new account then logs in with its password.
        assertEquals(0, call("api/reg", "mobile", "13811113333", "code", "x", "password", "abcdef").get("status").getAsInt());
        assertEquals(1, call("api/reg", "mobile", "13811113333", "code", lastCode(), "password", "abcdef").get("status").getAsInt());
        assertEquals(1, call("api/login", "mobile", "13811113333", "password", "abcdef", "sign", "0", "mark", "0").get("status").getAsInt());
    }

    private int rows(JsonObject answer) {
        // A status other than 1 counts as no rows, so a page past the end and an empty filter both
        // read 0.
        return answer.get("status").getAsInt() == 1 ? answer.getAsJsonArray("data").size() : 0;
    }

    private JsonObject search(String page, String area, String price, String room, String renovation) throws Exception {
        return call("home/index_search", "page", page, "address", area, "price", price, "room", room, "renovationType", renovation);
    }

    @Test
    public void theHouseSearchFiltersAndPages() throws Exception {
        // With every filter at 0 the search returns the 5 houses of page 1 and 2 more on page 2,
        // so a page holds 5.
        assertEquals(5, rows(search("1", "0", "0", "0", "0")));
        assertEquals(2, rows(search("2", "0", "0", "0", "0")));
        // Past the last page the status is 0, not an empty list.
        assertEquals(0, search("3", "0", "0", "0", "0").get("status").getAsInt());
        assertEquals(3, rows(search("1", "2", "0", "0", "0")));
        // 12000 and up: 12800, 15800 and 13200; a band's upper end is not in it.
        assertEquals(3, rows(search("1", "0", "3", "0", "0")));
        assertEquals(2, rows(search("1", "0", "0", "1", "0")));
        assertEquals(2, rows(search("1", "0", "0", "0", "1")));
        // Filters combine: area 3 with renovation 2 matches nothing.
        assertEquals(0, rows(search("1", "3", "0", "0", "2")));
        // The keyword search finds 3 houses for 小店 and none for an unknown name.
        assertEquals(3, rows(call("home/top_search", "keywords", "小店")));
        assertEquals(0, rows(call("home/top_search", "keywords", "没有的楼盘")));
    }

    @Test
    public void aClientIsReportedToAHouseOnce() throws Exception {
        JsonObject first = call("home/index", "userId", "1", "houseId", "3", "customerName", "周敏", "mobile", "13766667777");
        assertEquals(1, first.get("status").getAsInt());
        assertEquals("3", first.getAsJsonObject("data").get("id").getAsString());
        // Another broker reporting the same client to the same house is refused. The same broker
        // may report the client to another house, but not with an empty name.
        assertEquals(0, call("home/index", "userId", "2", "houseId", "3", "customerName", "周敏", "mobile", "13766667777").get("status").getAsInt());
        assertEquals(1, call("home/index", "userId", "1", "houseId", "4", "customerName", "周敏", "mobile", "13766667777").get("status").getAsInt());
        assertEquals(0, call("home/index", "userId", "1", "houseId", "4", "customerName", "", "mobile", "13766668888").get("status").getAsInt());
    }

    private String stages(String userId, String houseId) throws Exception {
        // customer_lst with sign 1 answers num, four per-stage counts as strings, which this
        // returns as JSON text.
        return call("home/customer_lst", "userId", userId, "houseId", houseId, "sign", "1").getAsJsonArray("num").toString();
    }

    @Test
    public void whatEachStepOfAReportAllows() throws Exception {
        // At the start, broker 1 has two reports on house 1, both in the first count.
        assertEquals("[\"2\",\"0\",\"0\",\"0\"]", stages("1", "1"));
        // A viewing is asked once, by the broker who reported the client, with a time.
        assertEquals(0, call("home/daikain_rq", "loginUserId", "2", "id", "101", "remark", "1", "daikanTime", "2030-1-1 10:00").get("status").getAsInt());
        // An empty time is refused; with remark 0 a date alone is accepted, and a second request
        // on the same report is then refused.
        assertEquals(0, call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "1", "daikanTime", "").get("status").getAsInt());
        assertEquals(1, call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "0", "daikanTime", "2030-1-1").get("status").getAsInt());
        assertEquals(0, call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "1", "daikanTime", "2030-1-2").get("status").getAsInt());
        // Decided (step 3) and visited (step 4) reports take no request; a visited one can't be deleted.
        assertEquals(0, call("home/daikain_rq", "loginUserId", "2", "id", "104", "remark", "1", "daikanTime", "2030-1-1").get("status").getAsInt());
        assertEquals("[\"0\",\"0\",\"1\",\"0\"]", stages("2", "1"));
        // Deletion checks the owner: broker 1 can't delete 103 and broker 2 can't delete 101.
        // After broker 1 deletes 101, its first count reads 1.
        assertEquals(0, call("home/del_customer", "id", "103", "user_id", "1").get("status").getAsInt());
        assertEquals(0, call("home/del_customer", "id", "101", "user_id", "2").get("status").getAsInt());
        assertEquals(1, call("home/del_customer", "id", "101", "user_id", "1").get("status").getAsInt());
        assertEquals("[\"1\",\"0\",\"0\",\"0\"]", stages("1", "1"));
    }

    @Test
    public void readingAThreadMarksItRead() throws Exception {
        // sign 2 counts unread threads: broker 1 has one, thread 102, and get_msg_info brings the
        // count to 0.
        assertEquals("1", call("home/get_num", "userId", "1", "sign", "2").get("num").getAsString());
        call("home/get_msg_info", "userId", "1", "houseId", "1", "id", "102");
        assertEquals("0", call("home/get_num", "userId", "1", "sign", "2").get("num").getAsString());
        // Only its own broker reads a thread.
        assertEquals(0, call("home/get_msg_info", "userId", "2", "houseId", "1", "id", "102").get("status").getAsInt());
    }

    @Test
    public void oneSignInADay() throws Exception {
        // Sign-in answers 125 for the seeded broker; a second call on the same day is refused, and
        // the login answer's sign field then reads 0.
        assertEquals(125, call("home/sign_in", "userId", "1").get("data").getAsInt());
        JsonObject again = call("home/sign_in", "userId", "1");
        assertEquals(0, again.get("status").getAsInt());
        assertEquals("今天已签到", again.get("msg").getAsString());
        assertEquals(0, call("api/login", "mobile", "13800000001", "password", "123456", "sign", "0", "mark", "0")
                .getAsJsonObject("data").get("sign").getAsInt());
    }

    @Test
    public void anExchangeNeedsEnoughPoints() throws Exception {
        // Broker 2 has 30 points: not enough for a 50-point cup.
        assertEquals("积分不足", call("home/credits_exchange", "userId", "2", "goodsId", "1").get("msg").getAsString());
        // The refused exchange leaves no record, so the record list answers status 0.
        assertEquals(0, call("home/record_conversion", "userId", "2").get("status").getAsInt());
        // Broker 4 has exactly the 500 a card takes, and nothing after.
        assertEquals(0, call("home/credits_exchange", "userId", "4", "goodsId", "4").get("data").getAsInt());
        assertEquals("积分不足", call("home/credits_exchange", "userId", "4", "goodsId", "1").get("msg").getAsString());
        assertEquals(1, call("home/record_conversion", "userId", "4").getAsJsonArray("data").size());
        assertEquals("2", call("home/get_shop", "page", "2").getAsJsonArray("data").get(0).getAsJsonObject().get("num").getAsString());
    }

    @Test
    public void confirmationsGoStepByStep() throws Exception {
        // Report 101 (陈明 on 汾河湾, served by agent 3) is at step 1 and has no viewing request.
        assertEquals("请先确认报备", call("admin/confirm_daikan", "loginUserId", "3", "id", "101", "daikan", "1").get("msg").getAsString());
        assertEquals("该客户不能确认到访", call("admin/confirm_visit", "loginUserId", "3", "id", "101", "visit", "1").get("msg").getAsString());
        // Only the agent serving the house confirms.
        assertEquals(0, call("admin/confirm_baobei", "loginUserId", "1", "id", "101").get("status").getAsInt());
        // Agent 3 confirms the report once; a repeat gives 该报备已确认, and the viewing still waits on
        // the broker's request.
        assertEquals(1, call("admin/confirm_baobei", "loginUserId", "3", "id", "101").get("status").getAsInt());
        assertEquals("该报备已确认", call("admin/confirm_baobei", "loginUserId", "3", "id", "101").get("msg").getAsString());
        assertEquals("经纪人尚未请求带看", call("admin/confirm_daikan", "loginUserId", "3", "id", "101", "daikan", "1").get("msg").getAsString());
        call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "1", "daikanTime", "2030-1-1 10:00");
        assertEquals(1, call("admin/confirm_daikan", "loginUserId", "3", "id", "101", "daikan", "0").get("status").getAsInt());
        // No viewing allowed: no visit either; the broker sees it in 不可带看 and has an unread thread.
        assertEquals(0, call("admin/confirm_visit", "loginUserId", "3", "id", "101", "visit", "1").get("status").getAsInt());
        assertEquals("[\"1\",\"0\",\"1\",\"0\"]", stages("1", "1"));
        // The refusal adds a second unread thread for broker 1 on top of the seeded one.
        assertEquals("2", call("home/get_num", "userId", "1", "sign", "2").get("num").getAsString());

        // Report 103 can't be confirmed as visited. 102 takes daikan 2 and then a visit, which
        // puts one report in the fourth count.
        assertEquals(0, call("admin/confirm_visit", "loginUserId", "3", "id", "103", "visit", "1").get("status").getAsInt());
        assertEquals(1, call("admin/confirm_daikan", "loginUserId", "3", "id", "102", "daikan", "2").get("status").getAsInt());
        assertEquals(1, call("admin/confirm_visit", "loginUserId", "3", "id", "102", "visit", "1").get("status").getAsInt());
        assertEquals("[\"0\",\"0\",\"1\",\"1\"]", stages("1", "1"));
    }

    private String journal(String sign, String time, String week, String houseId) throws Exception {
        // Queries agent 3's journal and strips brackets, braces and quotes from the data array, so
        // it reads as name:value pairs; a status other than 1 reads as an empty string.
        JsonObject answer = call("admin/get_baobiao", "loginUserId", "3", "userId", "3", "sign", sign, "time", time, "week", week, "houseId", houseId);
        return answer.get("status").getAsInt() == 1 ? answer.getAsJsonArray("data").toString().replaceAll("[\\[\\]{}\"]", "") : "";
    }

    @Test
    public void theJournalCountsReportsByDayWeekAndMonth() throws Exception {
        // The seeded reports of December 2025: 103 on the 6th, 104 (赵经纪) on the 12th, 102 on the
        // 15th, 101 on the 16th and 105 on the 17th, all on the agent's two houses.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Pins the default time zone so the date strings and the seeded Unix times are read in the
        // same zone on any machine; finally restores the old zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // sign 1 is a single day: the 16th holds only 101, and the 14th holds none, so its
            // status is not 1.
            assertEquals("username:张经纪,num:1", journal("1", "2025-12-16", "", ""));
            assertEquals("", journal("1", "2025-12-14", "", ""));
            // With sign 2, week 3 counts 张经纪's reports of the 15th, 16th and 17th, and week 2
            // counts 赵经纪's report of the 12th.
            assertEquals("username:张经纪,num:3", journal("2", "2025-12", "3", ""));
            assertEquals("username:赵经纪,num:1", journal("2", "2025-12", "2", ""));
            // sign 3 is the whole month: 张经纪 has four reports and 赵经纪 has one; houseId 2 keeps two
            // of them, and November has none.
            assertEquals("username:张经纪,num:4,username:赵经纪,num:1", journal("3", "2025-12", "", ""));
            assertEquals("username:张经纪,num:2", journal("3", "2025-12", "", "2"));
            assertEquals("", journal("3", "2025-11", "", ""));
            // A helper's journal counts per project.
            JsonObject helper = call("admin/get_baobiao", "mobile", "13900000003", "state", "1", "sign", "2", "time", "2025-12", "week", "3", "houseId", "");
            assertEquals("[{\"title\":\"长风苑\",\"num\":\"1\"},{\"title\":\"汾河湾\",\"num\":\"2\"}]", helper.getAsJsonArray("data").toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
