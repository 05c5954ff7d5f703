/*
 * Plain holder of eight int counts, each with a getter and a setter; a count never set stays 0. Of
 * them, FaceTrackManager.onFaceTimeout reads only getFrame_num, uploading it under the key
 * frameNum, or 0 when it is handed no holder.
 */
package com.fenrelin.sdk.manager;

/** What the liveness engine saw in a check's frames, sent with the time-out track. */
public class FrameInfo {
    private int find_face;
    private int frame_blink;
    private int frame_blur;
    private int frame_far;
    private int frame_near;
    /**
     * The one count that leaves the device: the time-out track sends it as frameNum.
     */
    private int frame_num;
    private int frame_out;
    private int frame_pose;

    public int getFind_face() { return find_face; }
    public void setFind_face(int find_face) { this.find_face = find_face; }
    public int getFrame_blink() { return frame_blink; }
    public void setFrame_blink(int frame_blink) { this.frame_blink = frame_blink; }
    public int getFrame_blur() { return frame_blur; }
    public void setFrame_blur(int frame_blur) { this.frame_blur = frame_blur; }
    public int getFrame_far() { return frame_far; }
    public void setFrame_far(int frame_far) { this.frame_far = frame_far; }
    public int getFrame_near() { return frame_near; }
    public void setFrame_near(int frame_near) { this.frame_near = frame_near; }
    public int getFrame_num() { return frame_num; }
    public void setFrame_num(int frame_num) { this.frame_num = frame_num; }
    public int getFrame_out() { return frame_out; }
    public void setFrame_out(int frame_out) { this.frame_out = frame_out; }
    public int getFrame_pose() { return frame_pose; }
    public void setFrame_pose(int frame_pose) { this.frame_pose = frame_pose; }
}
