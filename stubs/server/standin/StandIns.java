/*
 * Starts the stand-in servers on this machine: the cloud (CloudServer, every *.example host) on
 * 127.0.0.1:80 over HTTP and on 127.0.0.1:443 over HTTPS, with the self-signed certificate that
 * the build makes (mkcert.sh; system properties standin.keystore and standin.storepass), and the
 * on-bus box (BoxServer) on the port of move.host_pic's default, 127.0.0.1:8080.
 * main() runs them until the process is killed; the tests start them through StandInListener.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    private static CloudServer cloud;
    private static BoxServer box;
    private static HttpServer http;
    private static HttpServer boxHttp;
    private static HttpsServer https;
    private static ExecutorService workers;

    private StandIns() {
    }

    /** The cloud stand-in that start() put up (null before). */
    public static synchronized CloudServer cloud() {
        return cloud;
    }

    /** The box stand-in that start() put up (null before). */
    public static synchronized BoxServer box() {
        return box;
    }

    /** Starts the servers once; later calls do nothing. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (cloud != null) {
            return;
        }
        SSLContext ssl = sslContext();
        CloudServer server = new CloudServer();
        BoxServer onBus = new BoxServer(server);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure = null;
        try {
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            boxHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (IOException e) {
            http.stop(0);
            if (secure != null) {
                secure.stop(0);
            }
            throw e;
        }
        https = secure;
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[] {http, https, boxHttp}) {
            s.createContext("/", s == boxHttp ? onBus : server);
            s.setExecutor(workers);
            s.start();
        }
        cloud = server;
        box = onBus;
    }

    public static synchronized void stop() {
        if (cloud == null) {
            return;
        }
        http.stop(0);
        https.stop(0);
        boxHttp.stop(0);
        workers.shutdownNow();
        cloud = null;
        box = null;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        String path = System.getProperty("standin.keystore", "target/standin/standin.p12");
        char[] password = System.getProperty("standin.storepass", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stand-ins] cloud on http://127.0.0.1:80 and https://127.0.0.1:443, box on http://127.0.0.1:8080");
        Thread.currentThread().join();
    }
}
