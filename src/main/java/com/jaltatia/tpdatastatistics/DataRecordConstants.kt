/*
 * Holds the fixed strings, numbers and enum values that identify statistics events, the field keys
 * inside them, page names and status codes. All members are compile-time constants or enum
 * entries, so nothing here holds state or needs an order of calls. Callers reach every value
 * through the outer class name, for example DataRecordConstants.EventConstants.MOTOR_EVENT. The
 * enums expose their recorded text through a value property rather than relying on the entry
 * names.
 */
package com.jaltatia.tpdatastatistics

/**
 * The outer class declares no members of its own and is never instantiated to reach these values,
 * because nested objects and enums are accessed statically through the class name.
 */
class DataRecordConstants {

    object EventConstants {

        /**
         * Event names here use a dotted Category.Name form, while the *_KEY strings name fields
         * inside a record.
         */
        const val MOTOR_EVENT = "Kernel.Motor"
        const val ROTATE_MODE_KEY = "rotateMode"
        const val START_ROTATE_TIME_KEY = "startRotateTime"
        const val ACTION_UP_TIME_KEY = "actionUpTime"
        const val DIRECTION_KEY = "direction"
        const val ENID_KEY = "enid"
        const val DETY_KEY = "dety"
        const val IPC_KEY = "ipc"
        const val NVR_KEY = "nvr"
        const val PRODUCT_ID_KEY = "productID"
        const val PAGE_KEY = "page"
        const val CONTROL_KEY = "control"
        const val PRESETS_KEY = "presets"
        const val TOUR_KEY = "tour"

        /**
         * Six opaque 32-character hexadecimal identifiers, kept as plain strings; nothing in this
         * code links a specific one to a specific event.
         */
        const val TRACE_ID_O = "678b363a3e594c91b377785169484bf6"
        const val TRACE_ID_P = "b40084e27fc14cd9b0969b3453017310"
        const val TRACE_ID_Q = "54db65562a2e4ffeb74b4e1884c9e758"
        const val TRACE_ID_R = "0575948052164474a334e164aafefd38"
        const val TRACE_ID_S = "b339980b3a844f2abc64b07aa7282e66"
        const val TRACE_ID_T = "3b4e5bb191e945c0ab2847b9aa06b252"

        const val PREVIEW_EVENT = "Kernel.Preview"
        const val PLAYBACK_EVENT = "Kernel.Playback"

        const val APP_LAUNCH_EVENT: String = "App.Launch"

        /**
         * Each exception event is grouped with a type string and a numeric code: 10 belongs with
         * the Java group and 20 with the native group.
         */
        const val JAVA_EXCEPTION_EVENT = "Expection.Java"
        const val NATIVE_EXCEPTION_EVENT = "Exception.Native"
        const val EXCEPTION_TYPE_KEY = "exty"
        const val UNCAUGHT_EXCEPTION_TYPE = "uncaught exception"
        const val JAVA_EXCEPTION_CODE = 10
        const val NATIVE_CRASH_TYPE = "native crash"
        const val NATIVE_EXCEPTION_CODE = 20

        /**
         * Each prefix ends in a dot, so appending a name gives a dotted event name; for example,
         * PROJECT_MAIN_PREFIX + ProjectMainEventType.DeviceList.value gives
         * "ProjectMain.DeviceList".
         */
        const val PROJECT_MANAGER_PREFIX = "ProjectManager."

        const val CLOUD_STORAGE_PRODUCT_EVENT = "Kernel.CloudStorageProduct"
        const val PROJECT_MAIN_PREFIX = "ProjectMain."

        const val SHARE_SERVICE_PRODUCT_EVENT = "Kernel.ShareServiceProduct"
        const val PROJECT_SURVEILLANCE_PREFIX = "ProjectSurveillance."

        const val SHARE_UPGRADE_PRODUCT_EVENT = "Kernel.ShareUpgradeProduct"
        const val CLOUD_AI_PRODUCT_EVENT = "Kernel.CloudAIProduct"
        const val FAILED_REASON_KEY = "failedReason"
        const val CLOUD_IP_KEY: String = "cloudIP"
        const val DEVICE_MODEL_KEY: String = "deviceModel"

        const val REGISTER_EVENT = "Kernel.Register"
        const val REGISTER_ACCOUNT_INFO_PAGE: String = "RegisterAccountInfo"
        const val REGISTER_VERIFY_CODE_PAGE: String = "RegisterVerifyCode"
        const val REGISTER_SETTING_PASSWORD_PAGE: String = "RegisterSettingPassword"
        const val ACCOUNT_TYPE_KEY: String = "accountType"
        const val PHONE_KEY: String = "phone"
        const val EMAIL_KEY: String = "email"
        const val VERIFY_CODE_COUNT_KEY: String = "verifyCodeCount"
        /**
         * This key starts with a capital letter, unlike the other keys, so any lookup must match
         * that exact case.
         */
        const val APP_VERSION_KEY: String = "AppVersion"

        const val LOGIN_EVENT = "Kernel.Login"
        const val CLOUD_LOGIN_PAGE: String = "CloudLogin"

        /**
         * This holds the same string as ACCOUNT_TYPE_KEY, so a value written under either constant
         * lands in the same field.
         */
        const val LOGIN_ACCOUNT_TYPE_KEY: String="accountType"
        const val ENTRANCE_KEY: String="entrance"
        const val SERVER_TYPE_KEY: String="serverType"

        const val CLOUD_STORAGE_EVENT_LIST_EVENT = "Kernel.CloudStorageEventList"
        const val EVENT_NUM_KEY: String = "eventNum"

        /**
         * The full path to these values is DataRecordConstants.EventConstants.DeviceAddConstants.
         */
        object DeviceAddConstants {
            const val IS_DEVICE_ADDED_KEY: String = "isDeviceAdded"
            const val NET_CONNECT_TIME_KEY: String = "netConnectTime"
            const val DEVICE_ADD_TIME_KEY: String = "deviceAddTime"

            /**
             * Flags are stored as strings, and UNKNOWN_VALUE gives a third state beside true and
             * false.
             */
            const val TRUE_VALUE: String = "true"
            const val FALSE_VALUE: String = "false"
            const val UNKNOWN_VALUE: String = "unknown"

            const val DEVICE_ADD_EVENT: String = "Kernel.DeviceAdd"

            const val DEVICE_ADD_REQUEST_EVENT: String = "Kernel.DeviceAddRequest"

            const val QR_CODE_PAGE: String = "QRCode"
            const val ID_INPUT_PAGE: String = "IDInput"
            const val ENTER_PASSWORD_PAGE: String = "EnterPassword"
            const val SELECT_NET_TYPE_PAGE: String = "SelectNetType"

            const val SMART_CONFIG_PREPARE_PAGE: String = "SmartConfigPrepare"
            const val SMART_CONFIG_SELECT_WIFI_PAGE: String = "SmartConfigSelectWifi"
            const val VOICE_CONFIG_PAGE: String = "VoiceConfig"
            const val DEVICE_ADD_PAGE: String = "DeviceAdd"
            const val ADD_SUCCESS_PAGE: String = "AddSuccess"
            const val SMART_CONFIG_TIP_PAGE: String = "SmartConfigTip"
            const val SMART_CONFIG_REST_PAGE: String = "SmartConfigRest"
            const val SMART_CONFIG_FAIL_TIP_PAGE: String = "SmartConfigFailTip"

            const val WIRED_ONE_PAGE: String = "WiredOne"
            const val WIRED_TWO_PAGE: String = "WiredTwo"
            const val WIRED_FAIL_PAGE: String = "WiredFail"

            /**
             * Unlike DEVICE_ADD_EVENT and DEVICE_ADD_REQUEST_EVENT, this name has no "Kernel."
             * prefix.
             */
            const val SEND_SMART_CONFIG_EVENT: String = "SendSmartconfig"

            const val IS_SUPPORT_CLOUD_STORAGE_KEY: String = "isSupportCloudStorage"
            const val CS_PROBATION_STATE_KEY: String = "csProbationState"
            const val IS_CS_UNPROBATION_KEY: String = "isCSUnprobation"
            const val IS_PROBATION_CLICKED_KEY: String = "isProbationClicked"
            const val IS_PROBATION_SUCCEEDED_KEY: String = "isProbationSucceeded"
            const val IS_ENTER_SMART_CONFIG_KEY: String = "isEnterSmartConfig"
            const val IS_NET_CONNECTED_KEY: String = "isNetConnected"
        }
    }

    /**
     * The entry name and the recorded text differ. For example, RESETPASSWORD.name is
     * "RESETPASSWORD" while its value is "resetPassword", so the value property gives the text
     * that appears in a record.
     */
    enum class LoginEntrance(val value: String) {
        AUTO("auto"),
        MANUAL("manual"),
        RESETPASSWORD("resetPassword"),
        REGISTER("register")
    }

    enum class AccountType(val value: String) {
        EMAIL("email"),
        PHONE("phone"),
        SUBACCOUNT("subAccount")
    }

    enum class ServerType(val value: String) {
        PUBLIC("publicCloud"),
        PRIVATE("privateCloud")
    }

    object StatusConstants {
        /**
         * These codes put unknown below the two known outcomes: -1 unknown, 0 success, 1 failure.
         */
        const val STATUS_UNKNOWN = -1
        const val STATUS_OK = 0
        const val STATUS_FAIL = 1
    }

    object EntranceEventConstants{
        /**
         * These names use lowercase snake_case rather than the dotted form used in EventConstants.
         */
        const val CLOUD_STORAGE_ENTRANCE_EVENT = "cloud_storage_entrance_event"
        const val CLOUD_AI_ENTRANCE_EVENT = "cloud_ai_entrance_event"
        const val SHARE_PAY_ENTRANCE_EVENT = "share_pay_entrance_event"
        const val FLOW_CARD_ENTRANCE_EVENT = "flow_card_entrance_event"
    }

    /**
     * Each value matches its entry name exactly, so Log.value and Log.name are both "Log".
     * Renaming an entry leaves the recorded value unchanged only because value is stored
     * separately.
     */
    enum class ProjectMainEventType (val value: String){
        DeviceList("DeviceList"),
        DeviceMap("DeviceMap"),
        CloudBroadcast("CloudBroadcast"),
        MessageAlarm("MessageAlarm"),
        MemberManager("MemberManager"),
        CostCenter("CostCenter"),
        Log("Log")
    }

    /**
     * As in ProjectMainEventType, each value equals its entry name, for example Live.value is
     * "Live".
     */
    enum class SurveillanceManagerEventType(val  value:String){
        CloudStorage("CloudStorage"),
        Live("Live"),
        FlowPool("FlowPool")
    }
}
