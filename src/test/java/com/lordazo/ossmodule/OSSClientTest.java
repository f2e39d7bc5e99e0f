package com.lordazo.ossmodule;

import com.lordazo.ossmodule.model.GetObjectRequest;
import com.lordazo.ossmodule.model.GetObjectResult;
import com.lordazo.ossmodule.model.ObjectMetadata;
import com.lordazo.ossmodule.model.PutObjectRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import server.ReplacementServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OSSClientTest {

    private ReplacementServer server;
    private OSSClient oss;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        oss = new OSSClient(server.url());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void putThenGetGivesBackTheSameBytes() throws Exception {
        byte[] data = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        PutObjectRequest put = new PutObjectRequest("biyong", "avatar/20240101120000000" + "7_1.0000.jpg", data);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);
        assertEquals(200, oss.putObject(put).getStatusCode());

        GetObjectResult got = oss.getObject(new GetObjectRequest("biyong", put.getObjectKey(), null));
        assertEquals(200, got.getStatusCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = got.getObjectContent();
        byte[] buffer = new byte[16];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void missingObjectIsAServiceExceptionAndNoServerAClientException() throws Exception {
        try {
            oss.getObject(new GetObjectRequest("biyong", "avatar/none.jpg", null));
            fail();
        } catch (ServiceException e) {
            assertEquals(404, e.getStatusCode());
        }
        server.stop();
        server = null;
        try {
            oss.putObject(new PutObjectRequest("biyong", "avatar/late.jpg", new byte[]{1}));
            fail();
        } catch (ClientException expected) {
            // connection refused
        }
    }
}
