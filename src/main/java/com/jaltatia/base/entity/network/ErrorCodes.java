/*
 * Keeps a fixed lookup table that turns string error codes into Chinese description text. The
 * table is filled once, by a static initializer, when the class is first initialized, so any code
 * reading the public map sees every entry. Callers look up text with get on the map and receive
 * null for any code not listed. Keys are matched as exact strings, including the leading minus
 * sign. There is no helper method, fallback message or numeric conversion, so callers must supply
 * those themselves.
 */
package com.jaltatia.base.entity.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state, so no instance is ever needed; code reads the map through the class
 * name.
 */
public class ErrorCodes {
    /**
     * Maps each error code, kept as a String, to its message. Lookup needs the exact text:
     * get("-20651") returns the token-expired message, but get("20651") or a boxed Integer key
     * returns null. The final modifier only stops the field from being reassigned; put and remove
     * still work on the map. Because it is a HashMap, iterating it does not follow the order of
     * the put calls below, so the grouping here is lost when the entries are iterated.
     */
    public static final Map<String, String> errorCodeHashMap = new HashMap<>();

    static {
        // These three six-digit codes are the only keys without a minus sign. They cover access
        // refused by the server, request timeout and no network connection. A caller that always
        // prefixes "-" will never reach them.
        errorCodeHashMap.put("100000", "服务器拒绝访问");
        errorCodeHashMap.put("200000", "请求超时");
        errorCodeHashMap.put("300000", "当前网络无法连接");

        // A generic unknown-error entry kept under its own key. It is separate from "-10000", so a
        // lookup for one never returns the other's text.
        errorCodeHashMap.put("-201000", "未知错误");

        // Request-level failures: a general catch-all, a malformed or empty JSON body, and request
        // counts too high per IP or per user. These are the only keys here with five digits after
        // the minus sign.
        errorCodeHashMap.put("-10000", "未知的错误，通用的错误");
        errorCodeHashMap.put("-10100", "JSON 消息体格式错误");
        errorCodeHashMap.put("-10101", "JSON 消息体为空");
        errorCodeHashMap.put("-10200", "该IP请求次数过多");
        errorCodeHashMap.put("-10201", "该用户请求次数过多");

        // Signature and access-key checks: signature mismatch or timeout, bad signature
        // parameters, an illegal key, a key without permission for the API, and a blacklisted
        // request.
        errorCodeHashMap.put("-10301", "签名不匹配");
        errorCodeHashMap.put("-10302", "签名请求已超时");
        errorCodeHashMap.put("-10303", "签名参数错误");
        errorCodeHashMap.put("-10304", "Access Key非法");
        errorCodeHashMap.put("-10305", "访问被拒绝（通常是该Access key无访问该API的权限）");
        errorCodeHashMap.put("-10306", "请求在黑名单中拒绝请求");

        // Server-side and permission failures. "-20002" describes a request timeout, as "200000"
        // does, but the keys differ, so each needs its own lookup. Calling put again with an
        // existing key would silently replace the earlier message, so a new entry must use a new
        // code.
        errorCodeHashMap.put("-20000", "服务器内部错误，一般出现在云端异常或有在进行更新的过程中");
        errorCodeHashMap.put("-20001", "权限不够，需要登录才能访问或者操作不属于该账号下的设备");
        errorCodeHashMap.put("-20002", "请求超时，有可能是远程控制请求设备端，设备端回复超时");
        errorCodeHashMap.put("-20003", "云端繁忙，请用户重试，一般出现在云端异常或请求量徒增的情况下");
        errorCodeHashMap.put("-20004", "API请求超限");
        errorCodeHashMap.put("-20005", "发往设备端的请求超时");
        errorCodeHashMap.put("-20006", "绑定的品牌无效");
        errorCodeHashMap.put("-20007", "服务器时钟倒退");
        errorCodeHashMap.put("-20008", "请求的域名与品牌不一致");

        // Command and parameter validation. The messages cover a JSON ID parse error, a missing or
        // undefined method, an unknown parameter name, a type mismatch, an out-of-range value and
        // an illegal parameter.
        errorCodeHashMap.put("-20100", "JSON ID解析错误");
        errorCodeHashMap.put("-20103", "请求指令未带方法或者方法未定义");
        errorCodeHashMap.put("-20104", "该方法内参数名不存在");
        errorCodeHashMap.put("-20105", "该方法内参数类型与值不符");
        errorCodeHashMap.put("-20106", "该方法内参数值超出范围");
        errorCodeHashMap.put("-20107", "非法参数");

        // Format errors for single input fields, such as email, phone number, username, region
        // code and terminal name. The group also covers an unavailable service region, a missing
        // SMS-template permission and an oversized file upload.
        errorCodeHashMap.put("-20200", "邮箱地址格式错误");
        errorCodeHashMap.put("-20201", "电话号码格式错误");
        errorCodeHashMap.put("-20202", "用户名格式错误");
        errorCodeHashMap.put("-20203", "注册时间格式错误（IPC云同步接口）");
        errorCodeHashMap.put("-20204", "第三方鉴权id格式错误");
        errorCodeHashMap.put("-20205", "第三方鉴权类型格式错误");
        errorCodeHashMap.put("-20206", "地区码格式错误");
        errorCodeHashMap.put("-20207", "产品线名称格式错误");
        errorCodeHashMap.put("-20208", "主题格式错误");
        errorCodeHashMap.put("-20209", "终端名称格式错误");
        errorCodeHashMap.put("-20210", "服务地区不可用");
        errorCodeHashMap.put("-20211", "通过region或者serviceId查询serviceInfo未存在");
        errorCodeHashMap.put("-20212", "服务入口地址错误（APP SEF功能）");
        errorCodeHashMap.put("-20213", "没有该短信模板的发送权限");
        errorCodeHashMap.put("-20214", "上传的文件大小超出限制");

        // The largest group, covering device identity, binding, secrets, shadows, topology and
        // mesh state. Numbering has gaps: it jumps from "-20517" to "-20520", so get("-20518")
        // returns null, and the caller must handle that.
        errorCodeHashMap.put("-20500", "Device ID格式错误");
        errorCodeHashMap.put("-20501", "Device ID不存在，无该设备");
        errorCodeHashMap.put("-20502", "绑定设备出错,发生未知错误");
        errorCodeHashMap.put("-20503", "解除绑设备出错,发生未知错误");
        errorCodeHashMap.put("-20504", "硬件ID不存在");
        errorCodeHashMap.put("-20505", "固件ID不存在");
        errorCodeHashMap.put("-20506", "该设备已经被绑定给其他账户");
        errorCodeHashMap.put("-20507", "该设备已经被APP端或者服务器后台解除绑定");
        errorCodeHashMap.put("-20508", "该设备可以添加的使用者到达上限");
        errorCodeHashMap.put("-20509", "该账号无权限新增user");
        errorCodeHashMap.put("-20510", "OEM_ID不存在");
        errorCodeHashMap.put("-20511", "设备MAC或HWID不匹配");
        errorCodeHashMap.put("-20512", "设备从未连接过云");
        errorCodeHashMap.put("-20513", "固件不存在");
        errorCodeHashMap.put("-20514", "bindToken不存在");
        errorCodeHashMap.put("-20515", "bindToken无效，bindToken指定的设备id与设备的id不一致");
        errorCodeHashMap.put("-20516", "bindCode不匹配");
        errorCodeHashMap.put("-20517", "bindCode不存在");
        errorCodeHashMap.put("-20520", "HW_ID非法");
        errorCodeHashMap.put("-20521", "FW_ID非法");
        errorCodeHashMap.put("-20522", "DEVICE_ID非法");
        errorCodeHashMap.put("-20523", "MODEL_ID非法");
        errorCodeHashMap.put("-20524", "无法通过FW_ID找到MODULE_SPEC信息");
        errorCodeHashMap.put("-20525", "设备最大通道数缓存不存在");
        errorCodeHashMap.put("-20526", "设备能力集不存在");
        errorCodeHashMap.put("-20527", "设备能力集非法");
        errorCodeHashMap.put("-20528", "设备不支持该类能力集");
        errorCodeHashMap.put("-20529", "设备已绑定");
        errorCodeHashMap.put("-20530", "无法通过MAC和SN找到该设备");
        // The three secret-related messages below are close in wording but have separate keys. A
        // caller that shows text to users can use the message as stored, without merging similar
        // codes.
        errorCodeHashMap.put("-20531", "通过MAC和SN找到重复的DEVICE_ID");
        errorCodeHashMap.put("-20532", "设备已经存在确认过的设备秘钥，不允许再次申请");
        errorCodeHashMap.put("-20533", "与待确认设备秘钥不匹配");
        errorCodeHashMap.put("-20534", "设备已经存在确认过的其他设备秘钥");
        errorCodeHashMap.put("-20535", "当前的设备秘钥不匹配");
        errorCodeHashMap.put("-20536", "设备秘钥不存在");
        errorCodeHashMap.put("-20537", "设备秘钥不匹配");
        errorCodeHashMap.put("-20540", "超出设备传输最大块大小");
        errorCodeHashMap.put("-20541", "设备类型不支持设备传输");
        errorCodeHashMap.put("-20542", "设备影子版本冲突");
        errorCodeHashMap.put("-20543", "设备影子不存在");
        errorCodeHashMap.put("-20544", "添加子设备到相同设备");
        errorCodeHashMap.put("-20545", "设备mac重复");
        errorCodeHashMap.put("-20546", "子设备未绑定");
        errorCodeHashMap.put("-20547", "网关设备未在线");
        errorCodeHashMap.put("-20548", "设备拓扑层级超出限制");
        errorCodeHashMap.put("-20549", "将父设备添加为子设备");
        errorCodeHashMap.put("-20550", "设备解绑操作不被允许");
        errorCodeHashMap.put("-20551", "设备联动规则不存在");
        errorCodeHashMap.put("-20552", "mesh网络存在分区");
        errorCodeHashMap.put("-20553", "不在本地mesh网络内");
        // Several messages in this block, here and at "-20597" and "-20598", describe data from
        // the device being older than what the cloud has stored. The map only returns this text;
        // nothing here compares timestamps.
        errorCodeHashMap.put("-20560", "携带的待配对设备列表时间戳比云端存储的旧");
        errorCodeHashMap.put("-20571", "设备离线");
        errorCodeHashMap.put("-20572", "设备别名格式错误，包括长度不符合要求");
        errorCodeHashMap.put("-20573", "请求处理过程中设备离线");
        errorCodeHashMap.put("-20574", "设备大类不支持");
        errorCodeHashMap.put("-20580", "找不到该设备与账号的绑定关系");
        errorCodeHashMap.put("-20581", "删除owner与设备的使用者关系");
        errorCodeHashMap.put("-20582", "owner不能添加自己为user");
        errorCodeHashMap.put("-20583", "设备无调试权限");
        errorCodeHashMap.put("-20585", "设备头像非法");
        errorCodeHashMap.put("-20587", "设备未绑定SIM卡");
        errorCodeHashMap.put("-20588", "设备流量套餐信息未上传");
        errorCodeHashMap.put("-20589", "设备短信流量报警信息未上传");
        errorCodeHashMap.put("-20590", "web服务id不正确");
        errorCodeHashMap.put("-20591", "设备被绑定作为个人设备");
        errorCodeHashMap.put("-20592", "设备从未绑定过");
        errorCodeHashMap.put("-20593", "设备网络不存在");
        errorCodeHashMap.put("-20594", "设备ID不匹配");
        errorCodeHashMap.put("-20595", "用户不能将设备的owner权限转移给自己");
        errorCodeHashMap.put("-20596", "设备上报的事件不支持（未定义）");
        errorCodeHashMap.put("-20597", "设备上报的设备网络更新时间比云端存储的设备网络更新时间旧");
        errorCodeHashMap.put("-20598", "设备上报的featureInfo比云端存储的旧");
        // This is the last device entry. "-20599", for a decryption failure, ends this numbered
        // run before the account group begins.
        errorCodeHashMap.put("-20599", "解密信息失败");

        // Account, password and profile errors. "-20605" is absent, so looking it up returns null.
        errorCodeHashMap.put("-20600", "账户不存在");
        errorCodeHashMap.put("-20601", "账户名与密码不匹配");
        errorCodeHashMap.put("-20602", "账户未激活");
        errorCodeHashMap.put("-20603", "账户已存在");
        errorCodeHashMap.put("-20604", "账户名错误，既不是邮箱也不是手机号码");
        errorCodeHashMap.put("-20606", "发送激活邮件失败");
        errorCodeHashMap.put("-20607", "验证码错误");
        errorCodeHashMap.put("-20608", "账号长度不符合要求");
        errorCodeHashMap.put("-20609", "发送重设账户信息邮件失败");
        errorCodeHashMap.put("-20610", "账户类型错误");
        errorCodeHashMap.put("-20611", "账号正在删除中");
        errorCodeHashMap.put("-20615", "密码格式错误，包括长度不符合要求");
        errorCodeHashMap.put("-20616", "新密码格式错误，包括长度不符合要求（用于修改密码）");
        errorCodeHashMap.put("-20617", "owner用户不存在");
        errorCodeHashMap.put("-20618", "user用户不存在");
        errorCodeHashMap.put("-20619", "手机号码已存在");
        errorCodeHashMap.put("-20620", "nickname格式错误");
        errorCodeHashMap.put("-20621", "邮箱已存在");
        errorCodeHashMap.put("-20622", "用户名已存在");
        errorCodeHashMap.put("-20623", "账号已经激活");
        errorCodeHashMap.put("-20624", "用户已有邮箱号");
        errorCodeHashMap.put("-20625", "用户已有手机号");
        errorCodeHashMap.put("-20626", "用户手机号未添加");
        errorCodeHashMap.put("-20630", "地区码已被设置为错误");
        // Token entries distinguish an expired or missing token from a wrong one, and an access
        // token from a refresh token. They also cover a mismatch between the token and the app
        // type or the terminal.
        errorCodeHashMap.put("-20651", "Token过期或不存在");
        errorCodeHashMap.put("-20652", "Token错误");
        errorCodeHashMap.put("-20653", "APP类型与Token所属APP类型不匹配");
        errorCodeHashMap.put("-20654", "终端与Token所属终端不匹配");
        errorCodeHashMap.put("-20655", "refreshToken已过期或不存在");
        errorCodeHashMap.put("-20656", "refreshToken错误或者不可用");
        errorCodeHashMap.put("-20658", "设备已绑定账号");
        errorCodeHashMap.put("-20659", "第三方账号token已失效");
        errorCodeHashMap.put("-20660", "第三方账号token错误");
        // The limits quoted in these messages (two-hour lock after twenty errors in thirty
        // minutes, and a 24-hour lock after ten code requests in an hour) are text only. No code
        // in this class counts attempts or enforces them.
        errorCodeHashMap.put("-20661", "密码输入错误次数过多，账号被锁定2小时（30分钟内连续20次错误）");
        errorCodeHashMap.put("-20662", "设备被锁定24小时，在此时间内不响应获取验证码的请求（1小时内请求了10次验证码获取）");
        errorCodeHashMap.put("-20663", "账号登录的移动设备变更，账号被锁定");
        errorCodeHashMap.put("-20671", "验证账户失败，发生未知错误");
        errorCodeHashMap.put("-20672", "验证账户失败，验证链接失效");
        errorCodeHashMap.put("-20673", "重设密码链接失效");
        errorCodeHashMap.put("-20674", "重设密码失败，发生未知错误");

        // These entries cover a login from another place, invalidated verification codes, MFA on,
        // off and process state, TOTP secret expiry, web session expiry, QR-code mismatches, and
        // limits on unbinding from the factory.
        errorCodeHashMap.put("-20675", "该账号在其他地方有登录");
        errorCodeHashMap.put("-20676", "验证码失效，需要重新获取(同一账号连续触发了3次错误的验证码验证，则该账号的验证码失效)");
        errorCodeHashMap.put("-20677", "MFA功能开启");
        errorCodeHashMap.put("-20678", "MFA功能关闭");
        errorCodeHashMap.put("-20680", "操作不允许");
        errorCodeHashMap.put("-20681", "MFA进程不存在或者失效");
        errorCodeHashMap.put("-20682", "MFA类型已启用");
        errorCodeHashMap.put("-20683", "MFA类型已关闭");
        errorCodeHashMap.put("-20684", "验证码错误次数超限");
        errorCodeHashMap.put("-20685", "用户头像失效");
        errorCodeHashMap.put("-20686", "TOTP 秘钥过期");
        errorCodeHashMap.put("-20687", "TOTP 秘钥不存在");
        errorCodeHashMap.put("-20690", "session过期（用于用户在web登录的情况）");
        errorCodeHashMap.put("-20691", "二维码与终端id不匹配");
        errorCodeHashMap.put("-20692", "二维码不存在");
        errorCodeHashMap.put("-20693", "二维码状态不匹配");
        errorCodeHashMap.put("-20694", "设备在线或24小时内连云，不允许通过工厂解绑");
        errorCodeHashMap.put("-20695", "来自工厂的解绑请求速率超出限制");

        // Firmware upgrade reporting: bad download status or progress values, and mismatches
        // between the device and the firmware, hardware, OEM or upgrade relation. The "|" inside
        // the "-20705" message is literal text.
        errorCodeHashMap.put("-20701", "推送的下载状态错误");
        errorCodeHashMap.put("-20702", "推送的下载进度错误");
        errorCodeHashMap.put("-20703", "Device ID与fwId不匹配");
        errorCodeHashMap.put("-20704", "hwId与oemId不匹配");
        errorCodeHashMap.put("-20705", "设备的fw|hw与升级关系不匹配");

        // Push-delivery outcomes. "-20801" says the cloud does not store the message, and "-20802"
        // says it keeps the message until the app comes online. Any retry choice is left to the
        // caller, since this map only supplies text.
        errorCodeHashMap.put("-20801", "app从来没有登录过云，云端不保存此推送消息");
        errorCodeHashMap.put("-20802", "app不在线，云端会保存此消息，等app上线后再推送，路由器不用重试");
        errorCodeHashMap.put("-20803", "该账号在另外的地方登陆，且超过登陆个数限制，会将最开始登陆的APP挤下线");
        errorCodeHashMap.put("-20811", "不支持的手机系统类型");
        errorCodeHashMap.put("-20812", "deviceToken参数格式错误（超长）");
        errorCodeHashMap.put("-20813", "Badge角标数值不在取值区间");
        errorCodeHashMap.put("-20814", "App没有调用postPushInfo，无法进行推送相关业务");
        errorCodeHashMap.put("-20815", "非法通道名");
        errorCodeHashMap.put("-20816", "号码设备超出上限");
        errorCodeHashMap.put("-20817", "该号码已设置到该设备");
        errorCodeHashMap.put("-20818", "APP不支持接收该类消息");

        // App self-report signature mismatch, and a push token that is missing or expired.
        errorCodeHashMap.put("-20851", "app上报的自身信息和签名不匹配");
        errorCodeHashMap.put("-20852", "pushToken不存在或者过期");

        // A single entry for a missing push server; no neighbouring codes are defined.
        errorCodeHashMap.put("-20880", "推送服务端不存在");


        // Plugin reporting checks: an index range where the start is greater than the end, unknown
        // plugin ID or version, list-length mismatches, duplicates within or between the
        // preinstalled and manual lists, and plugins that do not fit the device firmware and
        // hardware.
        errorCodeHashMap.put("-20901", "参数逻辑错误 indexStart 大于 indexEnd");
        errorCodeHashMap.put("-20902", "插件ID不存在");
        errorCodeHashMap.put("-20903", "插件版本不存在");
        errorCodeHashMap.put("-20904", "Preinstalled list 长度与preInstalled不匹配");
        errorCodeHashMap.put("-20905", "ManualInstalled list 长度与manualInstalled list不匹配");
        errorCodeHashMap.put("-20906", "ManualInstalled list及Preinstalled list 之间或者内部有重复");
        errorCodeHashMap.put("-20907", "上报的插件与当前设备FW及HW不匹配");

        // Rate limits on verification-code requests per IP per hour, and on repeated mails to the
        // same mailbox.
        errorCodeHashMap.put("-21001", "IP单小时验证码请求次数超限");
        errorCodeHashMap.put("-21002", "发送邮件至同一邮箱请求次数超限（重发激活邮件&重置密码邮件）");

        // A single entry for a configuration version that does not exist.
        errorCodeHashMap.put("-21101", "配置版本不存在");

        // Group, family and custom-mode management, plus TPDS protocol checks (uri, uuid,
        // multicast group). The block ends with family membership and a protocol version that is
        // not supported for connecting to the cloud.
        errorCodeHashMap.put("-21200", "该分组不存在");
        errorCodeHashMap.put("-21201", "超过分组的最大数量");
        errorCodeHashMap.put("-21202", "分组信息已经变动");
        errorCodeHashMap.put("-21203", "无法删除默认分组");
        errorCodeHashMap.put("-21204", "设备分组名称不合法或者重复");
        errorCodeHashMap.put("-21205", "家庭Id不存在");
        errorCodeHashMap.put("-21206", "设备不支持该项分组操作");
        errorCodeHashMap.put("-21207", "参数超过最大长度限制");
        errorCodeHashMap.put("-21208", "设备不支持该项操作");
        errorCodeHashMap.put("-21209", "自定义模式设备数量超出限制");
        errorCodeHashMap.put("-21210", "自定义模式已存在");
        errorCodeHashMap.put("-21211", "分组设备不存在");
        errorCodeHashMap.put("-21212", "成员设备不存在");
        errorCodeHashMap.put("-21213", "分组设备未分配给家庭");
        errorCodeHashMap.put("-21214", "成员设备未分配给家庭");
        errorCodeHashMap.put("-21215", "自定义模式不存在");
        errorCodeHashMap.put("-21216", "设备不支持TPDS协议");
        errorCodeHashMap.put("-21217", "成员设备数量超出家庭限制");
        errorCodeHashMap.put("-21218", "设备类型不一致，无法合并分组");
        errorCodeHashMap.put("-21219", "家庭分组信息不匹配");
        errorCodeHashMap.put("-21220", "设备未绑定在同一账号下");
        errorCodeHashMap.put("-21221", "设备uuid不存在");
        errorCodeHashMap.put("-21222", "设备服务列表不存在");
        errorCodeHashMap.put("-21223", "TPDS协议的uri不匹配");
        errorCodeHashMap.put("-21224", "TPDS协议的uuid不匹配");
        errorCodeHashMap.put("-21225", "TPDS协议的uuid冲突");
        errorCodeHashMap.put("-21226", "TPDS协议的组播分组不存在");
        errorCodeHashMap.put("-21227", "APP绑定的账号不一致");
        errorCodeHashMap.put("-21228", "没有权限订阅该服务");
        errorCodeHashMap.put("-21229", "TPDS设备响应格式错误");
        errorCodeHashMap.put("-21230", "X-Serv不匹配");
        errorCodeHashMap.put("-21231", "设备不存在该家庭中");
        errorCodeHashMap.put("-21232", "设备已存在在其他家庭中");
        errorCodeHashMap.put("-21233", "tcsp协议版本不支持设备连云");

        // A standalone code for target devices that are not in the same family group. It sits
        // apart from the preceding run.
        errorCodeHashMap.put("-21260", "目标设备不在同一个家庭分组");

        // Scene, rule and trigger management. The entries cover count limits for family and room
        // scenes, missing IDs, duplicate names, illegal linkage content and actions forbidden on
        // default scenes.
        errorCodeHashMap.put("-21400", "家庭场景数量超过最大限制");
        errorCodeHashMap.put("-21401", "房间场景数量超过最大限制");
        errorCodeHashMap.put("-21402", "普通场景id不存在");
        errorCodeHashMap.put("-21403", "规则id不存在");
        errorCodeHashMap.put("-21404", "家庭规则数量超过最大限制");
        errorCodeHashMap.put("-21405", "基本场景id不存在");
        errorCodeHashMap.put("-21406", "触发器id不存在");
        errorCodeHashMap.put("-21407", "命名重复");
        errorCodeHashMap.put("-21408", "联动规则内容非法");
        errorCodeHashMap.put("-21409", "场景禁止分配给该分组");
        errorCodeHashMap.put("-21410", "默认场景禁止修改命名");
        errorCodeHashMap.put("-21411", "默认场景禁止删除");
        errorCodeHashMap.put("-21412", "默认场景禁止修改图标");
        errorCodeHashMap.put("-21413", "默认场景添加失败");
        errorCodeHashMap.put("-21414", "定时任务重复");

        // Domain registration and binding. The entries cover illegal or sensitive names,
        // registration and binding count limits, ownership mismatches, DDNS type and package
        // mismatches, and device port bindings.
        errorCodeHashMap.put("-22000", "参数错误：如输入域名不合法");
        errorCodeHashMap.put("-22001", "域名已被注册");
        errorCodeHashMap.put("-22002", "同一帐号域名注册数超过限制（内销）");
        errorCodeHashMap.put("-22003", "同一设备绑定域名数超过限制");
        errorCodeHashMap.put("-22004", "域名已被绑定到其他设备");
        errorCodeHashMap.put("-22005", "设备未绑定任何域名");
        errorCodeHashMap.put("-22007", "域名包含敏感词");
        errorCodeHashMap.put("-22008", "域名不存在");
        errorCodeHashMap.put("-22009", "注册域名的用户与绑定设备的用户不符（内销）");
        errorCodeHashMap.put("-22010", "同一设备注册域名数超过限制（外销）");
        errorCodeHashMap.put("-22011", "域名未绑定该设备");
        errorCodeHashMap.put("-22021", "域名owner与设备不属于同一个组");
        errorCodeHashMap.put("-22022", "已有账号域名绑定该设备");
        errorCodeHashMap.put("-22023", "设备与ddns类型不匹配");
        errorCodeHashMap.put("-22024", "存在不属于用户的域名");
        errorCodeHashMap.put("-22025", "用户未实名认证");
        errorCodeHashMap.put("-22026", "接入层clientType非法");
        errorCodeHashMap.put("-22027", "域名ddnsType与设备ddnsType不匹配");
        errorCodeHashMap.put("-22028", "DDNS套餐ID与DDNS套餐名不匹配");
        errorCodeHashMap.put("-22029", "域名绑定的设备端口数量超出限制");
        errorCodeHashMap.put("-22030", "域名未绑定设备端口");

        // App records and terminal binding state: the app is unknown, never connected or too old,
        // the terminal binding is on or off, and batch execution limits are exceeded.
        errorCodeHashMap.put("-23001", "无此APP");
        errorCodeHashMap.put("-23002", "APP从未连接过云");
        errorCodeHashMap.put("-23003", "APP版本太旧");
        errorCodeHashMap.put("-23021", "终端绑定已开启");
        errorCodeHashMap.put("-23022", "终端绑定未开启");
        errorCodeHashMap.put("-23023", "终端已绑定");
        errorCodeHashMap.put("-23024", "终端未绑定");
        errorCodeHashMap.put("-23025", "超过批量执行最大数量限制");
        errorCodeHashMap.put("-23026", "终端不存在");

        // Lookup misses for region information, MAC vendor data and IP database records.
        errorCodeHashMap.put("-23101", "无此区域信息");
        errorCodeHashMap.put("-23102", "无法找到该MAC厂商信息");
        errorCodeHashMap.put("-23103", "IP数据库里面没有此IP的信息");

        // P2P and relay readiness, plus NVR and IPC devices that are not bound to the same account
        // or to each other.
        errorCodeHashMap.put("-24000", "P2P会话ID不正确");
        errorCodeHashMap.put("-24001", "设备端未准备好P2P连接");
        errorCodeHashMap.put("-24002", "设备端未准备好Relay连接");
        errorCodeHashMap.put("-24003", "nvr和ipc设备未绑定同一账号");
        errorCodeHashMap.put("-24005", "nvr设备未绑定ipc设备");
        // Site management: missing or illegal sites, user and permission mismatches, the rule that
        // a site needs at least one administrator, and devices bound to another site.
        errorCodeHashMap.put("-24501", "场所不存在");
        errorCodeHashMap.put("-24502", "非法场所名称");
        errorCodeHashMap.put("-24503", "场所和用户不匹配");
        errorCodeHashMap.put("-24504", "账户无操作权限");
        errorCodeHashMap.put("-24505", "场所内至少需要一个管理员");
        errorCodeHashMap.put("-24506", "设备已经绑定到其它场所");
        errorCodeHashMap.put("-24507", "场所已存在");
        errorCodeHashMap.put("-24508", "设备绑定了别的场所");
        errorCodeHashMap.put("-24509", "场所用户重复");

        // A single entry for a missing smart WiFi configuration strategy.
        errorCodeHashMap.put("-24600", "智能WIFI配置策略不存在");

        // Software-device requests: applying too often, non-cloud-generated IDs, devices without a
        // bound account, per-account limits, and a device type that is neither hardware nor
        // software.
        errorCodeHashMap.put("-24701", "用户申请software device过于频繁");
        errorCodeHashMap.put("-24702", "设备非法（非cloudKey）");
        errorCodeHashMap.put("-24703", "软件deviceId非法（非云端生成）");
        errorCodeHashMap.put("-24704", "软件设备未绑定云账号");
        errorCodeHashMap.put("-24705", "账户绑定软件设备超过最大限制");
        errorCodeHashMap.put("-24706", "eap设备类型不正确(既不属于硬件类型，也不属于软件类型)");

        // DeviceToken states that mirror the account token pair: expired or missing, and wrong.
        errorCodeHashMap.put("-25001", "DeviceToken过期或不存在");
        errorCodeHashMap.put("-25002", "DeviceToken错误");

        // Doorbell and repeater binding: unsupported device, already bound, doorbell without a
        // repeater, and a repeater not connected to the cloud.
        errorCodeHashMap.put("-25100", "设备不支持绑定门铃或中继器");
        errorCodeHashMap.put("-25101", "门铃或中继器已被绑定");
        errorCodeHashMap.put("-25102", "门铃未绑定中继器");
        errorCodeHashMap.put("-25103", "中继器未连云");

        // Value-added service balance and pre-deduction records, an illegal renewal code, and then
        // file, firmware, plugin and app-config upload and release states, plus whitelist
        // existence.
        errorCodeHashMap.put("-26000", "预扣信息已经存在");
        errorCodeHashMap.put("-26001", "设备增值服务余额信息不存在");
        errorCodeHashMap.put("-26002", "设备增值服务预扣信息不存在");
        errorCodeHashMap.put("-26003", "设备增值服务余额不够");
        errorCodeHashMap.put("-26004", "续借码非法（失效，不存在，或者不是当月的续借码）");
        errorCodeHashMap.put("-26103", "文件已上传");
        errorCodeHashMap.put("-26105", "固件未上传");
        errorCodeHashMap.put("-26106", "插件未上传");
        errorCodeHashMap.put("-26107", "APP文件未上传");
        errorCodeHashMap.put("-26108", "文件的md5不匹配");
        errorCodeHashMap.put("-26109", "来自OA的数据格式错误");
        errorCodeHashMap.put("-26111", "固件已回滚");
        errorCodeHashMap.put("-26112", "文件名称格式错误");
        errorCodeHashMap.put("-26116", "数据列表长度超出限制");
        errorCodeHashMap.put("-26117", "文件未上传");
        errorCodeHashMap.put("-26118", "固件未全域发布");
        errorCodeHashMap.put("-26119", "APP配置类型不存在");
        errorCodeHashMap.put("-26120", "APP配置文件未上传");
        errorCodeHashMap.put("-26121", "APP白名单已存在");
        errorCodeHashMap.put("-26122", "APP白名单不存在");

        // A single entry for a duplicate device MAC in a firmware push task list.
        errorCodeHashMap.put("-26171", "固件推送任务列表的设备mac重复");

        // Version mismatch, an expired statistics file, a control task that no device completed,
        // and insufficient server resources.
        errorCodeHashMap.put("-26200", "设备的固件或硬件版本不匹配");
        errorCodeHashMap.put("-26201", "统计文件已失效");
        errorCodeHashMap.put("-26202", "没有设备完成设备控制任务");
        errorCodeHashMap.put("-26203", "服务器资源不足");

        // Sharing: the share id is missing or expired, the recipient does not match, the share
        // limit is exceeded, or the device is not shared with that user.
        errorCodeHashMap.put("-27001", "Share id不存在或者已经过期");
        errorCodeHashMap.put("-27002", "被分享者与share id不匹配");
        errorCodeHashMap.put("-27003", "超过共享数限制");
        errorCodeHashMap.put("-27005", "该设备未分享给该用户");

        // Hosting codes: an invalid code, missing permission, an expired hosting, or a device
        // already hosted, shared or bound to the current account.
        errorCodeHashMap.put("-27501", "无效托管码");
        errorCodeHashMap.put("-27502", "无操作托管权限或权限不足");
        errorCodeHashMap.put("-27503", "托管不存在或已过期");
        errorCodeHashMap.put("-27504", "设备已托管或分享至该账号");
        errorCodeHashMap.put("-27505", "设备已托管或等待托管");
        errorCodeHashMap.put("-27506", "设备已绑定当前账号");

        // Server keys and transfers: a missing or expired ServerKey, an expired TransferId, no
        // device connection, and data that is too large to send.
        errorCodeHashMap.put("-28001", "ServerKey不存在");
        errorCodeHashMap.put("-28002", "TransferId过期");
        errorCodeHashMap.put("-28003", "设备连接不存在");
        errorCodeHashMap.put("-28004", "传送的数据太大");
        errorCodeHashMap.put("-28005", "ServerKey不存在或者已经过期");

        // Third-party authorization: unknown client id, open_id missing, wrong or already bound,
        // app_id or credential mismatch, an unsupported grant, and developer or third-party token
        // errors.
        errorCodeHashMap.put("-28200", "鉴权客户端id不存在");
        errorCodeHashMap.put("-28201", "open_id不存在");
        errorCodeHashMap.put("-28202", "open_id已绑定其他账号");
        errorCodeHashMap.put("-28203", "鉴权app_id不匹配");
        errorCodeHashMap.put("-28204", "鉴权客户端凭证无效");
        errorCodeHashMap.put("-28205", "授权类型不支持");
        errorCodeHashMap.put("-28206", "开发者token不存在或者已过期");
        errorCodeHashMap.put("-28207", "第三方账号token不存在或者已过期");
        errorCodeHashMap.put("-28208", "开发者刷新token错误");
        errorCodeHashMap.put("-28209", "第三方账号刷新token错误");
        errorCodeHashMap.put("-28210", "open_id已绑定账号");
        errorCodeHashMap.put("-28211", "open_id错误");
        errorCodeHashMap.put("-28212", "token格式错误");
        errorCodeHashMap.put("-28213", "token类型不支持");

        // Content md5 mismatch and policy version checks: too old, already present, or absent.
        errorCodeHashMap.put("-29001", "文件或内容md5值不匹配");
        errorCodeHashMap.put("-29002", "策略版本太旧");
        errorCodeHashMap.put("-29003", "策略已经存在");
        errorCodeHashMap.put("-29004", "策略不存在");

        // Failures from external voice and SMS services, messaging-platform account and
        // official-account binding states, and one entry, "-29141", for request audio that is too
        // loud.
        errorCodeHashMap.put("-29101", "请求腾讯云语音服务失败");
        errorCodeHashMap.put("-29102", "请求腾讯云短信服务失败");
        errorCodeHashMap.put("-29103", "请求阿里云短信服务失败");
        errorCodeHashMap.put("-29104", "账号未绑定微信账号");
        errorCodeHashMap.put("-29105", "微信账号状态无效");
        errorCodeHashMap.put("-29106", "微信服务器请求错误");
        errorCodeHashMap.put("-29107", "微信账号已绑定其他账号");
        errorCodeHashMap.put("-29108", "微信码无效");
        errorCodeHashMap.put("-29109", "公众号id错误");
        errorCodeHashMap.put("-29110", "设备已绑定其他微信用户");
        errorCodeHashMap.put("-29111", "设备未绑定任何微信用户");
        errorCodeHashMap.put("-29112", "未关注微信公众号");
        errorCodeHashMap.put("-29113", "账号已绑定其他微信账号");
        errorCodeHashMap.put("-29114", "微信小程序token失效");
        errorCodeHashMap.put("-29141", "请求声音音量太高");

        // Codes reported by a third-party push provider. "-29210" is the catch-all for provider
        // errors not covered by the specific entries above it.
        errorCodeHashMap.put("-29201", "推送第三方错误码，推送目标未注册");
        errorCodeHashMap.put("-29202", "推送第三方错误码，推送目标无效");
        errorCodeHashMap.put("-29203", "推送第三方错误码，请求太频繁");
        errorCodeHashMap.put("-29204", "推送第三方错误码，超过限流");
        errorCodeHashMap.put("-29205", "推送第三方错误码，超过设备推送限流");
        errorCodeHashMap.put("-29210", "推送第三方错误码，其它错误");

        // Real-name identity checks for ID cards and business licenses, expiry, verification-code
        // failures, minors, and users already verified.
        errorCodeHashMap.put("-29301", "身份证认证失败");
        errorCodeHashMap.put("-29302", "身份证信息与用户输入不匹配");
        errorCodeHashMap.put("-29303", "企业许可证认证失败");
        errorCodeHashMap.put("-29304", "企业许可证与用户输入不匹配");
        errorCodeHashMap.put("-29305", "身份证已过期");
        errorCodeHashMap.put("-29306", "实名认证系统验证码验证失败");
        errorCodeHashMap.put("-29307", "实名认证系统验证码ID非法");
        errorCodeHashMap.put("-29308", "用户未成年");
        errorCodeHashMap.put("-29309", "用户已实名认证");

        // This is the final entry. Once the static block ends, the map holds exactly the codes put
        // above, unless other code later calls put or remove on it.
        errorCodeHashMap.put("-29400", "Biz cloud服务器请求错误");
    }
}
