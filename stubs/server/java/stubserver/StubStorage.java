/*
 * Stand-in for the app's file storage service (not part of the app): Amazon S3 and the Amazon
 * Cognito identity pool, reached by the AWS SDK's TransferUtility when its endpoints point at
 * this server's "/aws/" path (AwsUploadHolder). Cognito's JSON calls (X-Amz-Target
 * AWSCognitoIdentityService.GetId / GetCredentialsForIdentity) hand out a generated identity id
 * and temporary keys; request signatures are not checked. S3 path-style PUT
 * /aws/<bucket>/<key> stores the bytes in StubState (ETag = their MD5), GET serves them back.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

final class StubStorage {

    static final String PREFIX = "/aws/";

    private final StubState state;

    StubStorage(StubState state) {
        this.state = state;
    }

    void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body = new byte[0];
        String type = "application/xml";
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        try {
            byte[] raw = StubHttp.readAll(ex.getRequestBody());
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                type = "application/x-amz-json-1.1";
                body = cognito(target, raw).toString().getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("PUT") && path.contains("/")) {
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                byte[] bytes = sha != null && sha.startsWith("STREAMING-") ? unchunk(raw) : raw;
                state.storedObjects.put(path, bytes);
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(bytes) + "\"");
            } else if (method.equals("GET") && state.storedObjects.containsKey(path)) {
                body = state.storedObjects.get(path);
                type = "application/octet-stream";
                // Range and conditional headers, which S3 honours, are ignored: the whole object
                // is always sent.
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            } else {
                status = 404;
                // Real S3 answers a missing key with a fuller NoSuchKey error and a missing bucket
                // with NoSuchBucket; this stub sends the same short NoSuchKey body for every
                // unmatched request, including other methods.
                body = "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            type = "application/x-amz-json-1.1";
            body = ("{\"__type\":\"InvalidParameterException\",\"message\":\"" + e.getMessage() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        StubServer.log("HTTP " + method + " " + PREFIX + path + " -> " + status);
        StubHttp.respond(ex, status, type, body);
    }

    /** Cognito identity pool: a new identity per GetId, temporary keys for a known identity. */
    private JsonObject cognito(String target, byte[] raw) {
        JsonObject in = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        if (target.endsWith(".GetId")) {
            // Any pool id is accepted, unlike Cognito, which rejects an unknown identity pool.
            String pool = in.get("IdentityPoolId").getAsString();
            String region = pool.contains(":") ? pool.substring(0, pool.indexOf(':')) : "us-east-1";
            String id = region + ":" + UUID.randomUUID();
            state.storageIdentities.add(id);
            out.addProperty("IdentityId", id);
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            String id = in.get("IdentityId").getAsString();
            if (!state.storageIdentities.contains(id)) {
                // Cognito reports an unknown identity as ResourceNotFoundException; here it
                // becomes a 400 InvalidParameterException.
                throw new IllegalArgumentException("unknown identity " + id);
            }
            JsonObject c = new JsonObject();
            c.addProperty("AccessKeyId", "ASIA" + state.token(8).toUpperCase(Locale.ROOT));
            c.addProperty("SecretKey", state.token(20));
            c.addProperty("SessionToken", state.token(32));
            c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            out.addProperty("IdentityId", id);
            out.add("Credentials", c);
        } else {
            throw new IllegalArgumentException("unsupported " + target);
        }
        return out;
    }

    /** Decodes an aws-chunked body: "hex-size;chunk-signature=...\r\n" data "\r\n", until size 0. */
    private static byte[] unchunk(byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < raw.length) {
            int eol = i;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(raw, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            // Chunk signatures are dropped unchecked, whereas S3 rejects a chunk whose signature
            // does not match.
            out.write(raw, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
