/*
 * Stand-in for Leonids (com.plattysoft.leonids), not the library: it is not served by the Maven
 * registry this build uses. A particle system that emits copies of one drawable from a point given
 * in an anchor view's coordinates, moves them with speed, acceleration and rotation, and draws
 * them in the overlay of the anchor's parent (so the anchor may be a plain View). Only what the
 * app calls, and what the app's calls to obfuscated members become, is here.
 */
package com.plattysoft.leonids;

import android.animation.TimeAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final View anchorView;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> active = new ArrayList<>();

    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private float minAcceleration;
    private float maxAcceleration;
    private int minAccelerationAngle;
    private int maxAccelerationAngle;

    private int emitterX;
    private int emitterY;
    private float particlesPerMillisecond;
    private long emittingTime;
    private long currentTime;
    private long startTime = -1;
    private int emitted;
    private TimeAnimator animator;
    private View overlayHost;
    private ParticleDrawable field;

    /**
     * @param anchorView  the view whose coordinates emit uses; particles are drawn over its parent
     * @param maxParticles most particles alive at once
     * @param drawable    what each particle looks like
     * @param timeToLive  how long each particle lives, in milliseconds
     */
    public ParticleSystem(View anchorView, int maxParticles, Drawable drawable, long timeToLive) {
        this.anchorView = anchorView;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Initial speed in pixels per millisecond, direction in degrees (0 right, 90 down, 270 up). */
    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** Spin in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    /** Acceleration in pixels per millisecond squared, direction in degrees as for the speed. */
    public ParticleSystem setAccelerationModuleAndAngleRange(float minAcceleration, float maxAcceleration,
                                                             int minAngle, int maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAccelerationAngle = minAngle;
        this.maxAccelerationAngle = maxAngle;
        return this;
    }

    /**
     * Emits particlesPerSecond particles from (x, y), in the anchor view's coordinates, for
     * emittingTime milliseconds.
     */
    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        cancel();
        this.emitterX = x;
        this.emitterY = y;
        this.particlesPerMillisecond = particlesPerSecond / 1000f;
        this.emittingTime = emittingTime;
        this.currentTime = 0;
        this.startTime = -1;
        this.emitted = 0;
        ViewParent parent = anchorView.getParent();
        overlayHost = parent instanceof View ? (View) parent : anchorView;
        field = new ParticleDrawable();
        overlayHost.getOverlay().add(field);
        animator = new TimeAnimator();
        animator.setTimeListener((animation, totalTime, deltaTime) -> onTick(totalTime));
        animator.start();
    }

    /** No new particles; the ones flying finish their life. */
    public void stopEmitting() {
        emittingTime = currentTime;
    }

    /** Stops at once and removes all particles. */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        active.clear();
        if (field != null) {
            overlayHost.getOverlay().remove(field);
            field = null;
            overlayHost = null;
        }
    }

    private void onTick(long totalTime) {
        // time since the first tick, whatever the animator's time base
        if (startTime < 0) {
            startTime = totalTime;
        }
        currentTime = totalTime - startTime;
        if (currentTime <= emittingTime) {
            int due = (int) (particlesPerMillisecond * currentTime);
            for (; emitted < due && active.size() < maxParticles; emitted++) {
                active.add(newParticle(currentTime));
            }
            // particles due while all maxParticles fly are not made up later
            emitted = due;
        }
        for (Iterator<Particle> it = active.iterator(); it.hasNext(); ) {
            if (!it.next().update(currentTime)) {
                it.remove();
            }
        }
        if (currentTime > emittingTime && active.isEmpty()) {
            cancel();
            return;
        }
        if (field != null) {
            field.setBounds(0, 0, overlayHost.getWidth(), overlayHost.getHeight());
            field.invalidateSelf();
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private Particle newParticle(long startTime) {
        double speedAngle = Math.toRadians(between(minAngle, maxAngle));
        float speed = between(minSpeed, maxSpeed);
        double accelerationAngle = Math.toRadians(between(minAccelerationAngle, maxAccelerationAngle));
        float acceleration = between(minAcceleration, maxAcceleration);
        return new Particle(startTime,
                (float) (speed * Math.cos(speedAngle)), (float) (speed * Math.sin(speedAngle)),
                (float) (acceleration * Math.cos(accelerationAngle)), (float) (acceleration * Math.sin(accelerationAngle)),
                between(minRotationSpeed, maxRotationSpeed));
    }

    private final class Particle {
        final long startTime;
        final float speedX;
        final float speedY;
        final float accelerationX;
        final float accelerationY;
        final float rotationSpeed;
        float x;
        float y;
        float rotation;

        Particle(long startTime, float speedX, float speedY, float accelerationX, float accelerationY,
                 float rotationSpeed) {
            this.startTime = startTime;
            this.speedX = speedX;
            this.speedY = speedY;
            this.accelerationX = accelerationX;
            this.accelerationY = accelerationY;
            this.rotationSpeed = rotationSpeed;
            this.x = emitterX;
            this.y = emitterY;
        }

        /** Moves to time now; false once its life is over. */
        boolean update(long now) {
            long t = now - startTime;
            if (t > timeToLive) {
                return false;
            }
            x = emitterX + speedX * t + 0.5f * accelerationX * t * t;
            y = emitterY + speedY * t + 0.5f * accelerationY * t * t;
            rotation = rotationSpeed * t / 1000f;
            return true;
        }
    }

    /** Draws the live particles, shifted from anchor to overlay-host coordinates. */
    private final class ParticleDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (drawable == null) {
                return;
            }
            float offsetX = overlayHost == anchorView ? 0f : anchorView.getLeft();
            float offsetY = overlayHost == anchorView ? 0f : anchorView.getTop();
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            for (Particle particle : active) {
                int save = canvas.save();
                canvas.translate(offsetX + particle.x, offsetY + particle.y);
                canvas.rotate(particle.rotation);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
