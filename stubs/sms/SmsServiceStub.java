/*
 * Stand-in for the Aliyun SMS service (dysmsapi.aliyuncs.com, API version 2017-05-25) that SmsListener
 * calls through the Aliyun SDK (aliyun-java-sdk-core) with the RPC action SendBatchSms.
 * A loopback HTTP server that the SDK reaches as its HTTP proxy (setting emas.httpProxy): it reads the
 * request's parameters (Action, PhoneNumberJson, SignNameJson, TemplateCode, TemplateParamJson), answers
 * as the SMS service does ({"Code":"OK",...} or an error Code and Message), logs one line per message
 * and lists the messages it received at GET /messages (optional ?phone=).
 * Run: java stubs/sms/SmsServiceStub.java [port]   (default 8191)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmsServiceStub {

    private static final List<Map<String, Object>> MESSAGES = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8191;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                Map<String, String> params = params(exchange);
                if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/messages")) {
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> m : MESSAGES) {
                        if (params.get("phone") == null || params.get("phone").equals(m.get("phone"))) found.add(m);
                    }
                    answer(exchange, 200, found);
                } else {
                    sendBatchSms(exchange, params);
                }
            } catch (RuntimeException e) {
                answer(exchange, 400, error("InvalidParameter", e.getMessage()));
            }
        });
        server.start();
        System.out.println("SMS service stand-in on " + server.getAddress());
    }

    /**
     * Neither AccessKeyId nor Signature is read, so a request is accepted whatever its
     * credentials, unlike the SMS service, which rejects a request whose signature does not
     * verify. Sign names and template codes are taken as given, not checked against those
     * registered for the account. The messages are only recorded in MESSAGES and printed, never
     * delivered.
     */
    private static void sendBatchSms(HttpExchange exchange, Map<String, String> p) throws java.io.IOException {
        if (!"SendBatchSms".equals(p.get("Action"))) {
            answer(exchange, 404, error("InvalidAction.NotFound", "Specified api is not found, please check your url and method."));
            return;
        }
        for (String name : new String[]{"PhoneNumberJson", "SignNameJson", "TemplateCode"}) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                answer(exchange, 400, error("Missing" + name, name + " is mandatory for this action."));
                return;
            }
        }
        List<?> phones = (List<?>) new Json(p.get("PhoneNumberJson")).value();
        List<?> signs = (List<?>) new Json(p.get("SignNameJson")).value();
        List<?> templateParams = p.get("TemplateParamJson") == null ? null : (List<?>) new Json(p.get("TemplateParamJson")).value();
        if (phones.isEmpty()) {
            answer(exchange, 200, error("isv.MOBILE_NUMBER_ILLEGAL", "PhoneNumberJson has no phone number"));
            return;
        }
        for (Object phone : phones) {
            if (!String.valueOf(phone).matches("\\d{5,20}")) {
                answer(exchange, 200, error("isv.MOBILE_NUMBER_ILLEGAL", "Illegal phone number: " + phone));
                return;
            }
        }
        if (signs.size() != phones.size() || (templateParams != null && templateParams.size() != phones.size())) {
            answer(exchange, 200, error("isv.INVALID_JSON_PARAM", "SignNameJson and TemplateParamJson need one entry per phone"));
            return;
        }
        String bizId = System.currentTimeMillis() + "^0";
        for (int i = 0; i < phones.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("time", LocalDateTime.now().toString());
            m.put("bizId", bizId);
            m.put("phone", phones.get(i));
            m.put("signName", signs.get(i));
            m.put("templateCode", p.get("TemplateCode"));
            m.put("templateParam", templateParams == null ? null : templateParams.get(i));
            MESSAGES.add(m);
            System.out.println("SMS to " + m.get("phone") + " sign " + m.get("signName") + " template "
                    + m.get("templateCode") + " params " + Json.write(m.get("templateParam")));
        }
        Map<String, Object> ok = error("OK", "OK");
        ok.put("BizId", bizId);
        answer(exchange, 200, ok);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Code", code);
        body.put("Message", message);
        body.put("RequestId", UUID.randomUUID().toString().toUpperCase());
        return body;
    }

    /** The query parameters and, for a form body, the form parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        for (String part : (exchange.getRequestURI().getRawQuery() + "&"
                + (type != null && type.startsWith("application/x-www-form-urlencoded") ? form : "")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, Object body) throws java.io.IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true/false/null. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    if (skip() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    list.add(value());
                    if (skip() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if ("nrtbf".indexOf(ch) >= 0) {
                            ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : word;
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        static String write(Object v) {
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    b.append(b.length() > 1 ? "," : "").append(write(o));
                }
                return b.append(']').toString();
            }
            if (v == null || v instanceof Boolean) {
                return String.valueOf(v);
            }
            return '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        }
    }
}
