// Stand-in for Alibaba's real-person verification SDK (RPSDK; not served, an outside service): start()
// verifies nobody and answers AUDIT_NOT at once, unless a test set another answer with setAuditResult.
package com.alibaba.security.rp;

import android.content.Context;

public final class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static volatile AUDIT auditResult = AUDIT.AUDIT_NOT;

    private RPSDK() {
    }

    public static void initialize(Context context) {
    }

    /** Answers the listener with the set result (AUDIT_NOT unless a test set another). */
    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        if (listener != null) {
            listener.onAuditResult(auditResult);
        }
    }

    /** Stand-in only, for tests: the answer start() gives from now on; null restores AUDIT_NOT. */
    public static void setAuditResult(AUDIT audit) {
        auditResult = audit == null ? AUDIT.AUDIT_NOT : audit;
    }
}
