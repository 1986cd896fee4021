/*
 * Maps numeric terminal status codes to named states, with OTHER_STATUS as the catch-all.
 */
package it.rch.integration.ingenico.model.enums

enum class PosStatus(val value: Int) {

    NOT_CONFIGURED(0),
    CONFIGURED_NOT_DLL(1),
    OPERATIVE(2),
    UNALIGNED(3),
    KEY_NOT_CORRECT(4),
    MANUAL_DLL(5),
    ONLINE_LOADING(6),
    OTHER_STATUS(-1);

    companion object {
        /**
         * A linear scan returns the first matching entry. Unlike the other code enums, it never
         * throws: any unknown code, such as 7, yields OTHER_STATUS.
         */
        fun from(value: Int): PosStatus {
            var posStatus = OTHER_STATUS
            for (status in values()) {
                if (value == status.value) {
                    posStatus = status
                    break
                }
            }

            return posStatus
        }
    }

}
