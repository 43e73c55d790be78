/*
 * Response carrying one nested VersionData. Every getter tolerates a missing data: with null, the
 * strings come back null and isUpdateForce and isUse return false.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

public class ResponseVersion extends BaseResponseData {

    public VersionData data;

    public String getContent() {
        return data == null ? null : data.content;
    }

    public String getTitle() {
        return data == null ? null : data.title;
    }

    public String getVersion() {
        return data == null ? null : data.version;
    }

    public boolean isUpdateForce() {
        return data != null && data.update_force;
    }

    public boolean isUse() {
        return data != null && data.use;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s\n > ResponseVersion - ver[%s], title[%s], msg[%s], force[%s], use[%s]", super.toString(),
                getVersion(), getTitle(), getContent(), isUpdateForce(), isUse());
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * ResponseVersion.
     */
    public class VersionData {
        public String version;
        public String title;
        public String content;
        public boolean update_force;
        public boolean use;
    }
}
