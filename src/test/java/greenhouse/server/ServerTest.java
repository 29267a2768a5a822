package greenhouse.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the backend replacement that the jobs rest on, over HTTP as the app calls it.
 */
public class ServerTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private Server server;
    private int port;

    @Before
    public void start() throws Exception {
        server = new Server(new PrintStream(console, true, "UTF-8"));
        port = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Calls c/a with the given name/value pairs and answers the JSON object. */
    protected JsonObject call(String ca, String... params) throws Exception {
        String[] parts = ca.split("/");
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + port + "/user.php?m=Member&c=" + parts[0] + "&a=" + parts[1]);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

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
        assertEquals(1, call("api/getMobileCode", "mobile", "13800000001", "action", "callback").get("status").getAsInt());
        String resetCode = lastCode();
        // A reset code is no login code.
        assertEquals(0, call("api/login", "mobile", "13800000001", "password", resetCode, "sign", "1", "mark", "0").get("status").getAsInt());

        call("api/getMobileCode", "mobile", "13800000001", "action", "login", "mark", "0");
        String code = lastCode();
        assertEquals(1, call("api/login", "mobile", "13800000001", "password", code, "sign", "1", "mark", "0").get("status").getAsInt());
        JsonObject again = call("api/login", "mobile", "13800000001", "password", code, "sign", "1", "mark", "0");
        assertEquals(0, again.get("status").getAsInt());
        assertEquals("验证码错误", again.get("msg").getAsString());
    }

    @Test
    public void passwordsAreCheckedPerAccountKind() throws Exception {
        assertEquals("密码错误", call("api/login", "mobile", "13800000001", "password", "12345", "sign", "0", "mark", "0").get("msg").getAsString());
        // The broker's mobile is no on-site account.
        assertEquals("账号不存在", call("api/login", "mobile", "13800000001", "password", "123456", "sign", "0", "mark", "1").get("msg").getAsString());
        JsonObject ok = call("api/login", "mobile", "13800000001", "password", "123456", "sign", "0", "mark", "0");
        assertEquals("1", ok.getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void registrationNeedsANewMobileAndItsCode() throws Exception {
        assertEquals("该手机号已注册", call("api/getMobileCode", "mobile", "13800000001", "action", "reg").get("msg").getAsString());
        call("api/getMobileCode", "mobile", "13811113333", "action", "reg");
        assertEquals(0, call("api/reg", "mobile", "13811113333", "code", "x", "password", "abcdef").get("status").getAsInt());
        assertEquals(1, call("api/reg", "mobile", "13811113333", "code", lastCode(), "password", "abcdef").get("status").getAsInt());
        assertEquals(1, call("api/login", "mobile", "13811113333", "password", "abcdef", "sign", "0", "mark", "0").get("status").getAsInt());
    }

    private int rows(JsonObject answer) {
        return answer.get("status").getAsInt() == 1 ? answer.getAsJsonArray("data").size() : 0;
    }

    private JsonObject search(String page, String area, String price, String room, String renovation) throws Exception {
        return call("home/index_search", "page", page, "address", area, "price", price, "room", room, "renovationType", renovation);
    }

    @Test
    public void theHouseSearchFiltersAndPages() throws Exception {
        assertEquals(5, rows(search("1", "0", "0", "0", "0")));
        assertEquals(2, rows(search("2", "0", "0", "0", "0")));
        assertEquals(0, search("3", "0", "0", "0", "0").get("status").getAsInt());
        assertEquals(3, rows(search("1", "2", "0", "0", "0")));
        // 12000 and up: 12800, 15800 and 13200; a band's upper end is not in it.
        assertEquals(3, rows(search("1", "0", "3", "0", "0")));
        assertEquals(2, rows(search("1", "0", "0", "1", "0")));
        assertEquals(2, rows(search("1", "0", "0", "0", "1")));
        assertEquals(0, rows(search("1", "3", "0", "0", "2")));
        assertEquals(3, rows(call("home/top_search", "keywords", "小店")));
        assertEquals(0, rows(call("home/top_search", "keywords", "没有的楼盘")));
    }

    @Test
    public void aClientIsReportedToAHouseOnce() throws Exception {
        JsonObject first = call("home/index", "userId", "1", "houseId", "3", "customerName", "周女士", "mobile", "13766667777");
        assertEquals(1, first.get("status").getAsInt());
        assertEquals("3", first.getAsJsonObject("data").get("id").getAsString());
        assertEquals(0, call("home/index", "userId", "2", "houseId", "3", "customerName", "周女士", "mobile", "13766667777").get("status").getAsInt());
        assertEquals(1, call("home/index", "userId", "1", "houseId", "4", "customerName", "周女士", "mobile", "13766667777").get("status").getAsInt());
        assertEquals(0, call("home/index", "userId", "1", "houseId", "4", "customerName", "", "mobile", "13766668888").get("status").getAsInt());
    }
}
