package app.sydalia.com.lessionadd.net;

/**
 * Relative endpoint paths. NetOpHelp.post puts the base address ConfigLession.NET_URL in front and
 * adds the token as a query parameter when one is set. The params listed in each Javadoc are form fields sent in
 * RequestParams. Coded values such as os_type, method or model are passed as the strings shown.
 * UPLOADAVATAR and USERUPLOADAVATAR hold the same path, so either name reaches one endpoint.
 * Renaming a constant does not change the request, but editing a path changes every caller that
 * uses it.
 */
public class NetContent {

    /**
     * 检查该版本是否需要更新
     *
     * params
     *      os_type             系统类型 1：ios 2：Android
     *      version             版本号
     */
    public final static String CHECKUPDATE = "attr/version";

    /**
     * 验证码获取
     */
    public final static String GETSMSCODE = "user/getVcode";

    /**
     * 用户登录
     *
     * params
     *      mobile              手机号
     *      password            用户密码
     */
    public final static String LOGIN = "user/signin";

    /**
     * 获取用户信息
     */
    public final static String USERINFO = "user/info";


    /**
     * 上传用户头像
     */
    public final static String UPLOADAVATAR ="user/uploadAvatar";

    /**
     * 上传用户头像
     */
    public final static String USERUPLOADAVATAR = "user/uploadAvatar";

    /**
     * 用户反馈
     *
     * params
     *      mobile              用户手机号
     *      feedback_type       反馈类型 1：功能建议 2：界面建议 3：应用保存 4：系统错误 5：使用帮助 6：其他
     *      feedback_contect    反馈内容
     *      os_type             系统类型 1：ios 2：Android
     *      version             版本号
     */
    public final static String FEEDBACK = "user/feedback";

    /**
     * 教师信息更新接口
     *
     * params
     *      Authorized             Basic authorized
     *      name                   教师名称
     *      avatar                 头像链接
     *      city                   城市
     *      grade_info             年级 多个年级逗号分隔
     *      course_info            年级 多个科目逗号分隔
     *      startdes               教员简介
     *      method                 服务内容       （0：其他 1：1对1辅导 2：小班辅导 3：课程辅导 4：代课 5：上名校1对1 6：专项培训 7：答疑 8：家教 9：上门家教 10：其他）
     *      general_fee            收费标准（起）
     *      max_fee                收费标准（止）
     *      fee_min                授课资费（起）
     *      fee_max                授课资费（止）
     *      fee_desc               授课资费（费用描述）
     *      address                上课地址
     *      availabletimes         可授课时间
     *      selfstudent            是否需要上门（0:不需要 1：需要）
     *      opentrans              是否开通交通补贴（0:不需要 1：需要）
     */
    public final static String TEACHERUPDATEINFO = "user/teacher/updateInfo";

    /**
     * 学生信息更新接口
     *
     * params
     * Authorized             Basic authorized
     * name                   学生名称
     * avatar                 头像链接
     * city                   城市
     * expectgrade_info       年级 多个年级逗号分隔
     * expectcourse_info      年级 多个科目逗号分隔
     * excessdes                   需求描述（补充说明）
     * method                 服务内容       （0：其他 1：1对1辅导 2：小班辅导 3：课程辅导 4：代课 5：上名校1对1 6：专项培训 7：答疑 8：家教 9：上门家教 10：其他）
     * self_pickup            是否需要自取  (0否1是)
     * address                上课地址
     */
    public final static String USERTUDENTUPDATEINFO = "user/student/updateInfo";


    /**
     * 更新当前身份
     *
     * params
     *      Authorized             Basic authorized
     *      current_type           值为T表示老师 S表示学生
     */
    public final static String TEACHERUPDATESTATUS = "user/teacher/updateStatus";

    /**
     * 更新用户信息
     * Authorized             Basic authorized
     * username               用户昵称
     * Sign                   签名
     * gender                 性别
     * avatar                 头像图片
     * is_perfect             完善度等级设置 1:新手 2：铜牌 3：银牌 4：金牌
     */
    public final static String UPDATESERINFO = "user/updateInfo";


    /**
     * 获取推送开关
     */
    public final static String USERGETPUSHTYPE = "user/getPushtype";


    /**
     * 更新推送开关
     */
    public final static String USERupdatePushtype = "user/updatePushtype";

    /**
     * 更新推送id
     */
    public final static String updatepushregid = "user/updatepushregid";


    /**
     * 获取所有求职或招聘信息
     */
    public final static String USERNPOSTMYPOST = "user/npost/mypost";

    /**
     * 获取我的申请信息
     */
    public final static String USERNPOSTMYRELATE = "user/npost/myrelate";

    /**
     * 获取地区列表
     *
     * params
     *      Authorized             Basic authorized, 用来识别地区
     */
    public final static String AREALIST = "attr/areaList";

    /**
     * 获取年级列表
     *
     * params
     *      Authorized             Basic authorized, 用来识别年级
     */
    public final static String GRADELIST = "attr/gradeList";

    /**
     * 获取科目列表
     *
     * params
     *      Authorized             Basic authorized, 用来识别科目
     */
    public final static String COURSELIST = "attr/courseList";


    /**
     * 获取标签列表
     *
     * params
     *      Authorized             Basic authorized, 用来识别科目
     */
    public final static String TAGLIST = "attr/tagList";


    /**
     * 课程列表关联查询
     *
     * params
     *      Authorized             Basic authorized, 用来识别用户
     *      days                   日期  1：今天      2：明天        3：本周未结课程
     *                                  4：本周        5：下周           6：本月未结课程
     *                                  7：本月        8：下月           9：本年未结课程
     *      status                 查询状态   ‘  1  01  10  010   11’
     *                                          1   是否已经确认, 1：是  0:否   目前默认1
     *                                           0  是否已经完成上课 1：是 0：否 目前默认0
     *                                            1  是否已经取消   1：是 0：否 目前默认0
     */
    public final static String SCHEDULELOG = "schedule/log";


    /**
     * 按日期获取课程
     */
    public final static String SCHEDULEDATE = "schedule/date";

    /**
     * 本周列表
     * GET
     */
    public final static String SCHEDULEWEEK = "schedule/week";



    /**
     * 课程详情
     *
     * params
     *      id                     课程id
     */
    public final static String SCHEDULEDETAIL = "schedule/detail";

    /**
     * 课程更新状态 - 完成
     *
     * params
     *      id                     课程id
     */
    public final static String SCHEDULECOMPLETE  = "schedule/complete";



    /**
     * 课程更新状态 - 删除
     *
     * params
     *      id                     课程id
     */
    public final static String SCHEDULEDELETE = "schedule/delete";


    /**
     * 上传课程图片
     */
    public final static String SCHEDULEUPLOADIMG = "schedule/uploadImg";



    /**
     * 添加单个课程
     *
     * params
     *      method                 服务内容        0：其他 1：1对1辅导 2：小班辅导 3：课程辅导 4：代课 5：上名校1对1 6：专项培训 7：答疑 8：家教 9：上门家教 10：其他
     *      is_comfirm             是否已经确认    1：是  0:否
     *      is_complete            是否已经完成    1：是  0:否
     *      is_cancel              是否已经取消    1：是  0:否
     *      card_id                联系人id（学生或者老师）
     *      lesson                 上课科目（课程）
     *      startdate              课程开始时间
     *      enddate                课程结束时间
     *      style                  上课方式        0：上门 1：老师家 2：其他
     *      photo                  消课照片
     *      remark                 备注
     *      amount                 实际课费
     *      fee                    卡的花费
     *      standard               标准金额
     */
    public final static String ADDLESSION = "schedule/add";

    /**
     * 添加单次课程图片
     */
    public final static String SCHEDULEADDIMG = "schedule/addImg";


    /**
     * 更新单次课程
     *
     * params
     *      id                     课程id
     *      address                上课地点
     *      startdate              课程开始时间
     *      enddate                课程结束时间
     *      amount                 课程费用
     *      lesson                 课程
     *      style                  课程方式
     */
    public final static String UPDATELESSION = "schedule/update";


    /**
     * 学生 - 更新单次课程
     *
     * params
     *      id                     课程id
     *      address                上课地点
     *      startdate              课程开始时间
     *      enddate                课程结束时间
     *      amount                 课程费用
     *      lesson                 课程
     *      style                  课程方式
     */
    public final static String UPDATELESSIONStu = "schedule/updatestu";


    /**
     * 更新单次课程
     *
     * params
     *       schedule_id          课程id
     *       contact_id           修改的时候才需要传递
     *       contact_name         联系人名称
     *       contact_type         联系人类型（T：老师 S：学生）
     *       methid               服务内容 0：其他 1：1对1辅导 2：小班辅导 3：课程辅导 4：
     *                            代课 5：上名校1对1 6：专项培训 7：答疑 8：家教 9：上门家教 10：其他
     *       course_id            课程ID
     *       addr                 地址
     *       longitude，latitude  经度纬度
     *       timetable            上课周期
     */
    public final static String UPDATELESSIONupdateContact ="schedule/updateContact";



    /**
     * 获取通讯录
     */
    public final static String CONTACTSMYCONTACTS = "contacts/myContacts";

    /**
     * 删除联系人
     */
    public final static String CONTACTSADEL = "contacts/del";

    /**
     * 更新联系人信息
     */
    public final static String CONTACTSUPDATEINFO  = "contacts/updateInfo";



    /**
     * 上传联系人头像
     */
    public final static String CONTACTSUPLOADAVATAR  = "contacts/uploadAvatar";

    /**
     * 获取联系人信息
     */
    public final static String CONTACTSADDGETCONTACTINFO = "contacts/getcontactinfo";

    /**
     * 添加联系人接口
     */
    public final static String CONTACTSADD = "contacts/add";

    /**
     * 添加课时费
     */
    public final static String INCOMEADD = "income/add";



    /**
     * 删除收款
     *
     * params
     *      id                     id
     */
    public final static String INCOMEDEL = "income/del";

    /**
     * 一对多获取课程费用明细
     *
     * params
     *      schedule_id            课程id
     */
    public final static String INCOMEFEE = "income/fee";


    /**
     * 获取老师收款项目
     */
    public final static String INCOMEPAYTYPES = "income/paytypes";

    /**
     * 收入统计
     *
     * params
     *      model                    统计类型 1：日 2：周 3：月 4：季 5：年
     *      card_id                  联系人id
     *      activedate               选中某天
     *      uncleared                是否是已经结算的 0： 是  1： 否
     */
    public final static String INCOMESTATISTICSTIMES = "income/statistics/times";


    /**
     * 收入统计
     *
     * params
     *      model                    统计类型 1：日 2：周 3：月 4：季 5：年
     *      uncleared                是否是已经结算的 0： 是  1： 否
     */
    public final static String INCOMESTATISTICSCONTACTSALL = "income/statistics/contactsall";


    /**
     * 时间统计联系人
     *
     * params
     *      startdate              开始时间
     *      enddate                结束时间
     *      uncleared              是否已结算
     */
    public final static String INCOMESTATISTICSCONTACTS = "income/statistics/contacts";



    /**
     * 周视角
     *
     * params
     *      card_id                联系人id
     *      firstdate              周的第一天
     *      is_complete            否结算的
     */
    public final static String INCOMESTATISTICSWEEK = "income/statistics/week";




    /**
     * 月视角
     *
     * params
     *      card_id                联系人id
     *      month                  采集年份和月份
     *      is_complete            否结算的
     */
    public final static String INCOMESTATISTICSMONTH = "income/statistics/month";


    /**
     * 年视角
     *
     * params
     *      card_id                联系人id
     *      year                   采集年份
     *      month                  采集月份
     *      is_complete            否结算的
     *      activedate             选中日期
     */
    public final static String INCOMESTATISTICSYEAR = "income/statistics/year";


    /**
     * 联系人统计
     *
     * params
     *      card_id                联系人id
     *      is_complete            否结算的
     *      startdate              开始时间
     *      enddate                结束时间
     *
     */
    public final static String CONTACTSSTATS = "income/statistics/ContactsStats";






    /**
     * 淘一淘
     * 添加自定义淘一条信息
     * member_id                  用户识别
     * member_type                用户类型   S：学生   T  ： 老师
     * remark                     自定义信息
     */
    public final static String NPOSTTOUCHREQUEST = "npost/touch/request";

    /**
     * 学生发布需求
     * member_id                          用户ID
     * city                               城市
     * course                             课程科目
     * client                             客户
     * method                             授课方式
     * premoney                           预算类型
     * fee                                课程用费
     * is_assistant                       助教
     * is_takeone                         一对一
     * is_takeules                        规划辅导
     * address                            辅助地点
     * remark                             备注
     * status                             状态
     */
    public final static String NPOSTSTUDENTCREATE = "npost/student/create";


    /**
     * 学生列表
     *
     * user_id               用户id
     */
    public final static String NPOSTSTUDENTLIST = "npost/student/list";

    /**
     * 申请帖子
     */
    public final static String NPOSTPPLYREQUEST = "npost/apply/request";


    /**
     * 老师发布需求
     * member_id                          用户ID
     * city                               城市
     * course                             课程科目
     * client                             客户
     * method                             授课方式
     * premoney                           预算类型
     * fee                                课程用费
     * is_assistant                       助教
     * is_takeone                         一对一
     * is_takeules                        规划辅导
     * address                            辅助地点
     * remark                             备注
     * status                             状态
     * extral_info                        扩展信息，无结构数据，顶格限定
     */
    public final static String NPOSTTEACHERCREATE = "npost/teacher/create";


    /**
     * Path for the teacher post list, next to NPOSTSTUDENTLIST. No request fields are documented
     * for it here.
     */
    public final static String NPOSTTEACHERLIST = "npost/teacher/list";


    /**
     * 帖子申请通过
     *
     * post_id        帖子id
     * user_id        申请人的id
     */
    public final static String NPOSTAPPLYPASS = "npost/apply/pass";


    /**
     * 帖子详情
     *
     * post_id               帖子id
     */
    public final static String NPOSTDETAIL = "npost/detail";


    /**
     * 帖子列表
     *
     * @Params user_id                  用户id（选传）
     *         type（选传）
     *              1       老师帖
     *              2       学生帖
     *         course_id（选传）        课程的id
     *         location_city            当前的地址的cityid
     *         zone_distance            选取的范围
     *         tag_id（选传）           标签的id
     *         longitude，latitude(选传）   经度纬度
     *         offset                   偏移量
     *         rownum                   行数
     */
    public final static String NPOSTLIST = "npost/list";

    /**
     * 更新地理位置信息
     *
     * @Params user_id                   用户id
     *         longitude                 经度
     *         latitude                  纬度
     *         biz_type                  身份
     */
    public final static String NPOSTLOCATION = "npost/location";


    /**
     * 添加帖子评论
     *
     * post_id                       帖子id
     * user_id                       评论用户id
     * remark                        评论信息
     */
    public final static String POSTSADDPOSTCOMMENTS = "npost/comment/create";



    /**
     * 获取列表
     */
    public final static String POSTSLIST = "posts/list";

    /**
     * 获取我的动态列表
     */
    public final static String POSTSMYPOSTS = "posts/myPosts";

    /**
     * 删除帖子
     * GET
     */
    public final static String POSTSDEL  = "posts/del";

    /**
     * 发布帖子
     */
    public final static String CONTACTSMYPOSTSADD = "posts/add";


    /**
     * 置顶
     */
    public final static String POSTSTICK = "posts/stick";


    /**
     * 搜索帖子
     * POST
     */
    public final static String POSTSSEARCH  = "posts/search";
}
