/*
 * Runs the plugs in Robolectric through PritatixSDK and PlugManager. Ad plugs report statuses into
 * results, the ad server is a local HTTPS MockWebServer, and the monitor plug is checked through
 * its log lines. Callbacks arrive on the main looper, so tests idle it through awaitResults.
 */
package com.pritatix.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkServer;
import com.pritatix.sdk.util.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.SdkAdpPritatix;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlugsTest {
  /**
   * Tapad's start content: the position, user and extra info of one ad.
   */
  private static final String TAPAD = "{\"positionId\":123,\"userId\":\"u1\",\"extInfo\":\"x\"}";
  /**
   * Shuntad's plug list: an unknown "other" first, then tapad with the same fields as TAPAD.
   */
  private static final String PLUGS =
      "[{\"plugName\":\"other\"},{\"plugName\":\"tapad\",\"positionId\":123,\"userId\":\"u1\",\"extInfo\":\"x\"}]";

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The answers of the started plugs, in arrival order.
   */
  private final List<String> results = new ArrayList<>();

  private ActivityController<AppActivity> startGame() {
    // setup runs create, start and resume, so the SDK and plugs are initialised and the resume
    // listeners have fired.
    return Robolectric.buildActivity(AppActivity.class).setup();
  }

  /** Starts a plug as the game does; its answers, as "plugName:status" or "status", land in results. */
  private void start(String plugName, String content) {
    PritatixSDK.getInstance()
        .start(
            plugName,
            o -> {
              try {
                // Shuntad answers with a JSON object naming the plug, while other plugs pass a
                // bare integer. The integer fails to parse here and is kept as text, so 1 becomes
                // "1".
                JSONObject answer = new JSONObject(String.valueOf(o));
                results.add(answer.getString("plugName") + ":" + answer.getInt("status"));
              } catch (Exception notShuntad) {
                results.add(String.valueOf(o));
              }
            },
            content);
  }

  @After
  public void forgetTheAdServersTrustStore() {
    // The adServer properties are global to the JVM; clearing them keeps the temporary trust store
    // out of later tests.
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    System.clearProperty("javax.net.ssl.trustStoreType");
  }

  private List<String> awaitResults(int count) throws InterruptedException {
    // At most 500 rounds of 10 ms, about five seconds. A short list is still returned, so the
    // assertion shows what did arrive.
    for (int i = 0; i < 500 && results.size() < count; i++) {
      // Runs callbacks posted to the main thread, such as those from HttpUtils.deliver.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return results;
  }

  /** The ad server at advert.example (127.0.0.1:443 by the test hosts file), trusted by its own CA. */
  private MockWebServer adServer() throws Exception {
    HeldCertificate certificate =
        new HeldCertificate.Builder().addSubjectAlternativeName("advert.example").build();
    // A PKCS12 store holding only this certificate. It is written to a temp file so the default
    // trust manager, pointed at it below, accepts the server.
    KeyStore trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    trust.setCertificateEntry("advert", certificate.certificate());
    File store = folder.newFile("trust.p12");
    try (FileOutputStream out = new FileOutputStream(store)) {
      trust.store(out, "secret".toCharArray());
    }
    System.setProperty("javax.net.ssl.trustStore", store.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "secret");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    MockWebServer server = new MockWebServer();
    server.useHttps(
        new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(),
        false);
    server.start(InetAddress.getByName("127.0.0.1"), 443);
    return server;
  }

  @Test
  public void shuntadShowsThePlugTheServerChose() throws Exception {
    startGame();
    try (MockWebServer server = adServer()) {
      // "TAPAD" in upper case still selects the tapad entry, whose answers follow as "tapad:1" to
      // "tapad:3".
      server.enqueue(new MockResponse().setBody("{\"data\":{\"showAd\":\"TAPAD\"}}"));
      start("shuntad", PLUGS);

      assertEquals(List.of("tapad:1", "tapad:2", "tapad:3"), awaitResults(3));
      // The post's form has fixed game, platform and versionCode fields and a token of 32 hex
      // digits, the shape MD5Util produces.
      RecordedRequest request = server.takeRequest();
      assertEquals("/terrace/ad!adPlatform.action", request.getPath());
      assertTrue(
          request
              .getBody()
              .readUtf8()
              .matches("game=10086&platform=110001&versionCode=1&token=[0-9a-f]{32}"));
    }
  }

  @Test
  public void shuntadWithoutServerStartsTheFirstPlugAndReportsAnUnknownOne() throws Exception {
    startGame();
    // No ad server runs here. The first entry is still chosen even though tapad follows, and it
    // reports ERROR under the name "nosuch".
    start("shuntad", "[{\"plugName\":\"nosuch\"},{\"plugName\":\"tapad\"}]");

    assertEquals(List.of("nosuch:4"), awaitResults(1));
  }

  @Test
  public void shuntadWithNoPlugsReportsErrorForUnknown() throws Exception {
    startGame();
    // Empty content leaves no plug name, so the error carries "unknown".
    start("shuntad", "");

    assertEquals(List.of("unknown:4"), awaitResults(1));
  }

  @Test
  public void tapadShowsCompletesAndCloses() throws Exception {
    startGame();
    start("tapad", TAPAD);

    // Without Shuntad, statuses arrive bare: show, complete, close.
    assertEquals(List.of("1", "2", "3"), awaitResults(3));
  }

  @Test
  public void tapadErrorsReachThisStartsCallable() throws Exception {
    startGame();
    // Content that is not JSON ends in ERROR, 4.
    start("tapad", "not json");
    assertEquals(List.of("4"), awaitResults(1));

    // A plug whose Monetize.init never ran for this app cannot load.
    Activity other = Robolectric.buildActivity(Activity.class).setup().get();
    // A Tapad never passed through PlugManager.init and started on a plain Activity reports ERROR
    // to its own callable only.
    new Tapad().start(other, o -> results.add("uninitialized " + o), TAPAD);
    assertEquals(List.of("4", "uninitialized 4"), awaitResults(2));
  }

  /**
   * Collects, in order, the message of each log line written under tag.
   */
  private static List<String> logged(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  @Test
  public void touTiaoReportsOnceThePhoneStatePermissionIsGranted() throws Exception {
    ActivityController<AppActivity> game = startGame();
    AppActivity activity = game.get();
    // Starting the game has already asked for READ_PHONE_STATE, and the monitor plug waits for
    // that answer.
    assertEquals(
        Manifest.permission.READ_PHONE_STATE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    activity.onRequestPermissionsResult(
        PermissionUtil.CODE_READ_PHONE_STATE,
        new String[] {Manifest.permission.READ_PHONE_STATE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    // Runs main-looper work queued after the grant, up to one second ahead.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    game.pause();
    // These init, resume and pause lines appear only because the permission was granted; the
    // denied test sees none.
    assertEquals(
        List.of("init appName=game channel=pritatix aid=164362", "onResume AppActivity", "onPause AppActivity"),
        logged("TeaAgent"));

    // The first login activates the account, so the monitor plug logs a register, not a login.
    SdkAdpPritatix.login();
    assertEquals(List.of("register mobile true"), logged("EventUtils"));

    String pay = "{\"pritatixNo\":\"o1\",\"productName\":null,\"productId\":\"p1\",\"count\":2,\"payChannel\":\"3\"}";
    SdkAdpPritatix.pay(pay);
    // While unpaid, the server's answer is not status 0, so no purchase line is added.
    assertEquals(1, logged("EventUtils").size());
    // setPaid is a static flag shared by all tests; the finally block resets it so later tests
    // start unpaid.
    SdkServer.setPaid(true);
    try {
      SdkAdpPritatix.pay(pay);
    } finally {
      SdkServer.setPaid(false);
    }
    assertEquals("purchase o1 钻石 p1 2 wechatPay CNY true 1", logged("EventUtils").get(1));
  }

  @Test
  public void touTiaoMapsThePayChannel() {
    // The permission is granted before start, so no dialog is needed.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    startGame();

    // Calling PlugManager directly skips the server's status check. A missing productId and count
    // both come out as 1.
    PlugManager.getInstance().pay("{\"pritatixNo\":\"o2\"}");
    PlugManager.getInstance().pay("{\"pritatixNo\":\"o3\",\"payChannel\":\"9\"}");
    assertEquals(
        List.of("purchase o2 钻石 1 1 aliPay CNY true 1", "purchase o3 钻石 1 1 unionPay CNY true 1"),
        logged("EventUtils"));
  }

  @Test
  public void touTiaoShowsTheMessageWhenThePermissionIsDenied() {
    AppActivity activity = startGame().get();
    activity.onRequestPermissionsResult(
        PermissionUtil.CODE_READ_PHONE_STATE,
        new String[] {Manifest.permission.READ_PHONE_STATE},
        new int[] {PackageManager.PERMISSION_DENIED});

    // The denial shows the plug's own message string, and nothing is reported.
    assertEquals(activity.getString(R.string.lt_request_permission_msg), ShadowToast.getTextOfLatestToast());
    assertEquals(List.of(), logged("TeaAgent"));
  }

  @Test
  public void touTiaoOfflineAtStartReportsNothing() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    ConnectivityManager connectivity =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network at start, nothing is logged even though the permission is held.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    startGame().pause();

    assertEquals(List.of(), logged("TeaAgent"));
  }
}
