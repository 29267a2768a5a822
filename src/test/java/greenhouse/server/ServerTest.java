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
}
