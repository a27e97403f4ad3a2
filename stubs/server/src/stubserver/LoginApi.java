// Stand-in for the app's API server, which cannot be had: log in with a one-time code or a social
// account, and profile edits.
package stubserver;

import stubserver.Store.Row;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Locale;

import static stubserver.Api.fail;
import static stubserver.Api.ok;

/**
 * mobile_email.php makes a one-time code for an e-mail address or mobile number. The stub cannot
 * send mail or SMS, so it writes the code to its log and to dataDir/otp/&lt;address&gt;.txt.
 * signup.php checks that code (or takes the Google / Facebook id), finds or creates the user and
 * answers the fields the login screen stores. profile_update.php stores profile fields (form or
 * multipart) and the photo.
 */
public final class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE_FIELDS = {"username", "first_name", "last_name", "mobile_no", "email_id",
            "gender", "bio", "youtube", "facebook", "instagram", "website", "category"};

    private LoginApi() {}

    static void register(StubServer s) {
        s.route("mobile_email", LoginApi::mobileEmail);
        s.route("signup", LoginApi::signup);
        s.route("profile_update", LoginApi::profileUpdate);
    }

    /** Where the code for this address is written (the stand-in for the mail or SMS). */
    public static Path otpFile(Store s, String address) {
        return s.filesDir.getParent().resolve("otp").resolve(Store.safe(key(address)) + ".txt");
    }

    private static String key(String address) {
        return address.trim().toLowerCase(Locale.ROOT);
    }

    // ---- mobile_email.php ----

    static Object mobileEmail(Req r, Store s) throws IOException {
        String type = r.str("type"), address = r.str("username");
        if (address.isEmpty()) return fail("Please enter Email or Mobile Number");
        if (type.equals("mobile") ? !address.matches("\\+?\\d{10,}") : !type.equals("email") || !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail(type.equals("mobile") ? "Please enter valid Mobile number" : "Please enter valid Email");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Row otp = new Row();
        otp.put("id", key(address));
        otp.put("otp", code);
        s.table("otp").put(otp.id(), otp);
        Path file = otpFile(s, address);
        Files.createDirectories(file.getParent());
        Files.writeString(file, code);
        System.err.println("[stubserver] one-time code for " + address + ": " + code + " (also in " + file + ")");
        return ok("OTP sent to your " + (type.equals("mobile") ? "mobile number" : "email address"));
    }

    // ---- signup.php ----

    static Object signup(Req r, Store s) throws IOException {
        String type = r.str("signup_type").toLowerCase(Locale.ROOT);
        Row u;
        switch (type) {
            case "mobile", "email" -> {
                String field = type.equals("mobile") ? "mobile_no" : "email_id", address = r.str(field);
                Row otp = s.table("otp").get(key(address));
                if (address.isEmpty() || otp == null || !otp.g("otp").equals(r.str("otp")))
                    return fail("Invalid OTP, please check the code and try again");
                s.table("otp").remove(otp.id());
                u = find(s, field, address);
            }
            case "google", "facebook" -> {
                if (r.str("social_id").isEmpty()) return fail("Social login failed: no account id");
                u = find(s, type + "_id", r.str("social_id"));
                if (u == null && !r.str("email_id").isEmpty()) u = find(s, "email_id", r.str("email_id"));
            }
            default -> {
                return fail("Unknown signup type");
            }
        }
        if (u != null && !Api.active(u)) return fail("Your account has been deactivated");
        boolean isNew = u == null;
        if (isNew) {
            u = new Row();
            u.put("username", freeUsername(s, r));
            u.put("first_name", r.str("first_name"));
            u.put("last_name", r.str("last_name"));
            u.put(type.equals("mobile") ? "mobile_no" : "email_id", type.equals("mobile") ? r.str("mobile_no") : r.str("email_id"));
            s.add("user", u);
        }
        if (type.equals("google") || type.equals("facebook")) u.put(type + "_id", r.str("social_id"));
        if (!r.str("token").isEmpty()) {
            for (Row other : s.users().values()) if (r.str("token").equals(other.g("token"))) other.remove("token");
            u.put("token", r.str("token"));
        }
        for (String k : new String[]{"device_id", "lat", "lng"}) if (!r.str(k).isEmpty()) u.put(k, r.str(k));
        return ok(isNew ? "Account created successfully" : "Login successfully",
                "user_id", u.id(), "username", u.g("username"), "first_name", u.g("first_name"),
                "last_name", u.g("last_name"), "mobile_no", u.g("mobile_no"), "email_id", u.g("email_id"),
                "token", u.g("token"), "device_id", u.g("device_id"), "lat", u.g("lat"), "lng", u.g("lng"),
                "bluetick_path", u.is("blue_tick") ? r.url("bluetick.png") : "",
                "login_type", isNew ? "New" : "Existing");
    }

    private static Row find(Store s, String field, String value) {
        for (Row u : s.users().values()) if (u.g(field).equalsIgnoreCase(value.trim())) return u;
        return null;
    }

    /** The asked username, else the e-mail's local part or "user" and the number's last digits; made unique. */
    private static String freeUsername(Store s, Req r) {
        String base = r.str("username");
        if (base.isEmpty()) base = r.str("email_id").replaceAll("@.*", "");
        if (base.isEmpty()) base = "user" + r.str("mobile_no").replaceAll(".*(\\d{4})$", "$1");
        base = base.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._]", "");
        if (base.isEmpty()) base = "user";
        String name = base;
        for (int i = 2; s.userByName(name) != null; i++) name = base + i;
        return name;
    }

    // ---- profile_update.php ----

    /** Stores the fields that are sent (a username must be free), and a "profileimage" file as the photo. */
    static Object profileUpdate(Req r, Store s) {
        Row u = s.user(r.str("user_id"));
        if (u == null) return fail("User not found");
        if (r.params.containsKey("username")) {
            Row other = s.userByName(r.str("username"));
            if (r.str("username").isEmpty()) return fail("Please enter a username");
            if (other != null && other != u) return fail("This username is already taken");
        }
        for (String k : PROFILE_FIELDS) if (r.params.containsKey(k)) u.put(k, r.str(k));
        String photo = r.files.get("profileimage");
        if (photo != null) u.put("profile_file", photo);
        return ok("Profile updated successfully", "profile", r.url(u.g("profile_file")));
    }
}
