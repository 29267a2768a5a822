package locke.greenhouse.bean;

/**
 * Every URL is a full literal that repeats CONNECT's host and path; none is built from CONNECT.
 * Moving the server means editing each constant. These are compile-time constants, inlined into
 * the classes that use them, so those classes must be recompiled after a value changes. SEARCHLIST
 * and XIALA hold the same URL, as do VISITED and ZVISITSEARCH, and REPORTCLIENT and
 * REMARKOTHERSHOUSES. Each is a separate literal, so changing one leaves its twin as it was.
 */
public class UrlBean {
    /**
     * Shared prefix of every constant below; each one appends only its own c and a query values.
     */
    public static final String CONNECT = "https://www.estate-portal.example/user.php?m=Member";
    //登录
    public static final String LOGIN = "https://www.estate-portal.example/user.php?m=Member&c=api&a=login";
    public static final String HOUSESHOMEPAGE = "https://www.estate-portal.example/user.php?m=Member&c=home&a=lp_index";
    //房源详情
    public static final String HOUSESDETAILS = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_answer";
    //顶部搜索输入返回列表
    public static final String INPUTFIND = "https://www.estate-portal.example/user.php?m=Member&c=home&a=top_search";
    //地图定位
    public static final String HOUSESLOCATION = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_lpzb";
    //客户报备
    public static final String REPORTCLIENT = "https://www.estate-portal.example/user.php?m=Member&c=home&a=index";
    //注册
    public static final String REGIST = "https://www.estate-portal.example/user.php?m=Member&c=api&a=reg";
    //获取房源详情ID
    public static final String GETHOUSESID = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_house";
    //发送手机验证码
    public static final String SENDCODE = "https://www.estate-portal.example/user.php?m=Member&c=api&a=getMobileCode";
    //我的客户
    public static final String MYCLIENT = "https://www.estate-portal.example/user.php?m=Member&c=home&a=report";
    //请求带看
    public static final String REQUESTLOOK = "https://www.estate-portal.example/user.php?m=Member&c=home&a=daikain_rq";
    //获取通知内容
    public static final String NOTICE = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_notice";
    //查询信息条件
    public static final String SELECTINFO = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_search";
    //基础信息搜索列表
    public static final String SEARCHLIST = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=search_list";
    //搜索
    public static final String SEARCH = "https://www.estate-portal.example/user.php?m=Member&c=home&a=search";
    //通知与消息数量
    public static final String NOTICEANDMESSAGECOUNT = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_num";
    //提交咨询
    public static final String SUBMITQUESTION = "https://www.estate-portal.example/user.php?m=Member&c=home&a=ask_add";
    //历史记录列表
    public static final String RECORDLIST = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=get_news";
    //记录详情
    public static final String RECORDOFCONVERSION = "https://www.estate-portal.example/user.php?m=Member&c=home&a=record_conversion";
    //上传头像
    public static final String UPLOADHEADPORTRAIT = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=change_portrait";
    //找回密码
    public static final String FINDPWD = "https://www.estate-portal.example/user.php?m=Member&c=api&a=callback";
    //住房产品列表
    public static final String SHOPLIST = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_shop";
    //住房产品详情
    public static final String CONSULTPRODUCT = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_msg_info";
    //获取咨询
    public static final String CONSULT = "https://www.estate-portal.example/user.php?m=Member&c=home&a=get_msg";
    //增加动态
    public static final String ADDD = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=add_dynatown";
    //获取业务员看房确认和客户报备列表
    public static final String GETLIST = "https://www.estate-portal.example/user.php?m=Member&c=home&a=customer_lst";
    /**
     * Same URL as ZVISITSEARCH; changing one does not change the other.
     */
    public static final String VISITED = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=get_visit";
    /**
     * Same a value as CONSULT, but with c=admin instead of c=home, so the two URLs differ.
     */
    public static final String ZCONSULTPRODUCT = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=get_msg";
    //主房 搜索框下拉列表
    public static final String XIALA = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=search_list";
    //获取战报
    public static final String GETJOURNALDATA = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=get_baobiao";
    //确认带看接口
    public static final String ISREQUESTLOOK = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=confirm_daikan";
    public static final String PROXY = "https://www.estate-portal.example/user.php?m=Member&c=api&a=get_status";
    //诸房搜索
    public static final String ZSEARCH = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=zhu_search";
    //所有经纪人确认到访接口
    public static final String ZFRIMDF = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=confirm_visit";
    //主房所有经纪人确认报备选择接口
    public static final String ZFRIMBB = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=confirm_baobei";
    /**
     * Same a value as SEARCH, but with c=admin instead of c=home.
     */
    public static final String FINAL = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=search";
    //诸房带看搜索
    public static final String ZVISITSEARCH = "https://www.estate-portal.example/user.php?m=Member&c=admin&a=get_visit";
    //所有房源列表
    public static final String HOUSESLIST = "https://www.estate-portal.example/user.php?m=Member&c=home&a=index_search";
    /**
     * Same URL as REPORTCLIENT; editing one leaves the other unchanged.
     */
    public static final String REMARKOTHERSHOUSES = "https://www.estate-portal.example/user.php?m=Member&c=home&a=index";
    //签到
    public static final String SIGNED = "https://www.estate-portal.example/user.php?m=Member&c=home&a=sign_in";
    //积分兑换
    public static final String EXCHANGE ="https://www.estate-portal.example/user.php?m=Member&c=home&a=credits_exchange";
    //删除客户
    public static final String DEL="https://www.estate-portal.example/user.php?m=Member&c=home&a=del_customer";
}
