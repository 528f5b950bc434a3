/*
 * Owns one android.hardware.Camera. open finds the first camera with a facing and opens it on a
 * new thread, replacing any earlier one. It applies the stored picture rotation, starts the
 * preview into CameraRenderer and tells the listener. Parameter writes pass through setParameters,
 * which holds them while a batch is open. setParameterAsync writes one key on its own thread or
 * queues it for stopParametersBatch. Most methods lock the manager, so the open thread, parameter
 * threads and UI calls see one camera and parameter set. pause releases the camera; resume reopens
 * the last facing.
 */
package org.ralreria.focal;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.garvebex.app.camera.activity.CameraActivity;

/**
 * Opens the camera (android.hardware.Camera) by facing on a worker thread, keeps its parameters,
 * writes parameter changes (batched or asynchronously), and renders its preview into the
 * activity's GLSurfaceView.
 */
public class CameraManager {
    public static final String TAG = "CameraManager";

    /** Told when a camera is open and previewing, or could not be opened. May be called off the UI thread. */
    public interface CameraReadyListener {
        void onCameraReady();

        /**
         * Called on the open thread after the failed camera has been released; this includes the
         * case where no camera has the facing.
         */
        void onCameraFailed();
    }

    private final CameraActivity mActivity;
    /**
     * Lives as long as the manager; each newly opened camera is handed to it through attach.
     */
    private final CameraRenderer mRenderer = new CameraRenderer();
    private CameraReadyListener mListener;
    private Camera mCamera;
    /**
     * Stays -1 until a camera opens; getSensorOrientation turns -1 into camera 0.
     */
    private int mCameraId = -1;
    /**
     * Remembered so resume reopens the same side.
     */
    private int mCurrentFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.Parameters mParameters;
    /**
     * Key and value pairs set during a batch, kept in order; if a key repeats, the later value
     * wins when the pairs are applied.
     */
    private final List<String[]> mPendingParameters = new ArrayList<String[]>();
    private boolean mBatching;
    private boolean mPaused;
    /**
     * Last device orientation; written into the parameters of each camera that opens.
     */
    private int mOrientation;

    public CameraManager(CameraActivity activity) {
        mActivity = activity;
    }

    public void setCameraReadyListener(CameraReadyListener listener) {
        mListener = listener;
    }

    /**
     * Opens the first camera with this facing, in the background.
     */
    public void open(final int facing) {
        // Set before the thread starts, so getCurrentFacing shows the requested side even if the
        // open fails.
        mCurrentFacing = facing;
        // Each call starts its own thread; because openCamera is synchronized, concurrent opens
        // run one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                openCamera(facing);
            }
        }, "CameraOpen").start();
    }

    private synchronized void openCamera(int facing) {
        // Frees any camera held so that a camera can be opened again, the same one or the other
        // side.
        releaseCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The id < 0 test stops the loop at the first camera with the facing.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        try {
            if (id < 0) {
                // A missing facing takes the same failure path as a Camera.open error.
                throw new RuntimeException("No camera facing " + facing);
            }
            mCamera = Camera.open(id);
            mCameraId = id;
            mParameters = mCamera.getParameters();
            // A rotation set through setOrientation before the open is applied here.
            mParameters.setRotation(mOrientation);
            mCamera.setParameters(mParameters);
            // If the GL surface already exists, attach connects the preview texture now; if not,
            // onSurfaceCreated connects it later.
            mRenderer.attach(mCamera);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open camera " + facing, e);
            // A half-opened camera is released so a later open can succeed.
            releaseCamera();
            if (mListener != null) {
                mListener.onCameraFailed();
            }
            return;
        }
        if (mListener != null) {
            mListener.onCameraReady();
        }
    }

    /**
     * Takes no lock itself; its callers, openCamera and pause, already hold it.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // With the parameters cleared, the parameter methods do nothing until the next open.
            mParameters = null;
        }
    }

    public int getCurrentFacing() {
        return mCurrentFacing;
    }

    /** The open camera, or null. */
    public synchronized Camera getCamera() {
        return mCamera;
    }

    /** The camera's parameters; null until the camera is open. */
    public synchronized Camera.Parameters getParameters() {
        return mParameters;
    }

    /**
     * The parameters are always kept, but they reach the camera only outside a batch;
     * stopParametersBatch writes them later.
     */
    public synchronized void setParameters(Camera.Parameters parameters) {
        mParameters = parameters;
        if (mCamera != null && !mBatching) {
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Sets one parameter on a worker thread; inside a batch it waits for stopParametersBatch.
     */
    public void setParameterAsync(final String key, final String value) {
        // The batch test runs under the lock; outside a batch, the write moves to its own thread.
        synchronized (this) {
            if (mBatching) {
                mPendingParameters.add(new String[]{key, value});
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes the lock again so the write uses the current parameters; if the camera
                // closed in the meantime (mParameters null), the value is dropped.
                synchronized (CameraManager.this) {
                    if (mParameters != null) {
                        mParameters.set(key, value);
                        setParameters(mParameters);
                    }
                }
            }
        }, "CameraParameter").start();
    }

    public synchronized void startParametersBatch() {
        mBatching = true;
    }

    /** Ends a batch and writes its parameters at once. */
    public synchronized void stopParametersBatch() {
        // Cleared first so the setParameters call below reaches the camera.
        mBatching = false;
        if (mParameters != null) {
            for (String[] parameter : mPendingParameters) {
                mParameters.set(parameter[0], parameter[1]);
            }
            setParameters(mParameters);
        }
        // The queue is emptied even when no camera is open, so values queued then are lost.
        mPendingParameters.clear();
    }

    public GLSurfaceView.Renderer getRenderer() {
        return mRenderer;
    }

    /** Turns the preview to the display's rotation. */
    public synchronized void updateDisplayOrientation() {
        if (mCamera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Display rotation in degrees, as Util reports it.
        int degrees = Util.getDisplayRotation(mActivity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored: sensor 270 with display 90 gives (360 - 0) % 360 = 0,
            // and with display 0 it gives 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: sensor 90 with display 0 gives 90, and with display 90 gives 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
    }

    /** The device orientation (degrees) written into the pictures taken. */
    public synchronized void setOrientation(int degrees) {
        // The camera gets the value only when it changes and a camera is open; it is always stored
        // so the next open applies it.
        if (mOrientation != degrees && mParameters != null) {
            mParameters.setRotation(degrees);
            setParameters(mParameters);
        }
        mOrientation = degrees;
    }

    /** The orientation of the open camera's sensor, in degrees. */
    public synchronized int getSensorOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Math.max queries camera 0 when no camera has opened yet.
        Camera.getCameraInfo(Math.max(mCameraId, 0), info);
        return info.orientation;
    }

    public synchronized boolean isFocusAreaSupported() {
        return mParameters != null && mParameters.getMaxNumFocusAreas() > 0;
    }

    /**
     * Meters exposure around a point of the preview (view pixels); (0, 0) cancels the metering.
     */
    public synchronized void setExposurePoint(int x, int y) {
        // If the camera has no metering areas, this does nothing.
        if (mParameters == null || mParameters.getMaxNumMeteringAreas() == 0) {
            return;
        }
        if (x == 0 && y == 0) {
            // Null areas hand metering back to the camera.
            mParameters.setMeteringAreas(null);
        } else {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // 1000 is the largest area weight.
            areas.add(new Camera.Area(areaAround(x, y), 1000));
            mParameters.setMeteringAreas(areas);
        }
        setParameters(mParameters);
    }

    /** A 200 x 200 area in the camera's -1000..1000 space around a point of the preview. */
    private Rect areaAround(int x, int y) {
        // Math.max keeps the divisor at least 1 before the window is laid out.
        int width = Math.max(mActivity.getWindow().getDecorView().getWidth(), 1);
        int height = Math.max(mActivity.getWindow().getDecorView().getHeight(), 1);
        // Maps view pixels to -1000..1000: with a width of 1000, x 500 gives 0 and x 0 gives
        // -1000.
        int cx = x * 2000 / width - 1000;
        int cy = y * 2000 / height - 1000;
        // The corner is clamped to -1000..800 so the square stays inside 1000: cx 950 gives left
        // 800 and right 1000.
        int left = Math.max(-1000, Math.min(800, cx - 100));
        int top = Math.max(-1000, Math.min(800, cy - 100));
        return new Rect(left, top, left + 200, top + 200);
    }

    /** Releases the camera while the activity is paused. */
    public void pause() {
        synchronized (this) {
            // Once paused, resume is the only call that reopens the camera.
            mPaused = true;
            releaseCamera();
        }
    }

    /** Opens the camera again after pause. */
    public void resume() {
        synchronized (this) {
            if (!mPaused) {
                return;
            }
            mPaused = false;
        }
        // Called outside the lock; open only starts a thread, which takes the lock itself.
        open(mCurrentFacing);
    }

    /**
     * Draws the camera preview (an external OES texture fed by a SurfaceTexture) full screen.
     */
    private static class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
        /**
         * Multiplies the texture coordinates by the SurfaceTexture transform, which fixes the
         * orientation and crop of the camera frame.
         */
        private static final String VERTEX_SHADER = "attribute vec4 aPosition; attribute vec4 aTexCoord;"
                + " uniform mat4 uTexMatrix; varying vec2 vTexCoord;"
                + " void main() { gl_Position = aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }";
        /**
         * Camera frames arrive as an external OES texture, which needs this extension and
         * samplerExternalOES.
         */
        private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float; varying vec2 vTexCoord; uniform samplerExternalOES sTexture;"
                + " void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }";
        /**
         * Four vertices stored as x, y, u, v, in triangle-strip order: bottom-left, bottom-right,
         * top-left, top-right.
         */
        private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

        /**
         * A direct buffer in native byte order is needed to pass client-side vertex arrays to
         * GLES.
         */
        private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
        private final float[] mTexMatrix = new float[16];
        private SurfaceTexture mSurfaceTexture;
        private Camera mCamera;
        private int mProgram;
        private int mTexture;

        /** Hands the preview texture to a newly opened camera. */
        synchronized void attach(Camera camera) {
            mCamera = camera;
            setPreviewTexture();
        }

        /**
         * Needs both the camera and the surface texture; whichever of attach and onSurfaceCreated
         * comes second makes the connection.
         */
        private void setPreviewTexture() {
            if (mCamera != null && mSurfaceTexture != null) {
                try {
                    mCamera.setPreviewTexture(mSurfaceTexture);
                    mCamera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Preview texture", e);
                }
            }
        }

        @Override
        public synchronized void onSurfaceCreated(GL10 unused, EGLConfig config) {
            // Runs on the GL thread with the context current, so the texture and the program are
            // created here.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTexture = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(mProgram);
            // The SurfaceTexture feeds camera frames into mTexture.
            mSurfaceTexture = new SurfaceTexture(mTexture);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            setPreviewTexture();
        }

        private static int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            // The quad covers the whole viewport at any size.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public synchronized void onDrawFrame(GL10 unused) {
            // Nothing is drawn until onSurfaceCreated has made the texture.
            if (mSurfaceTexture == null) {
                return;
            }
            // Takes the newest camera frame; this must run on the GL thread that owns the texture.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mTexMatrix);
            GLES20.glUseProgram(mProgram);
            int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
            // Position starts at float 0 and the texture coordinates at float 2; the stride of 16
            // bytes skips four floats per vertex.
            mQuad.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            mQuad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
            // Four strip vertices make two triangles that fill the screen.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // the GLSurfaceView renders continuously
        }
    }
}
