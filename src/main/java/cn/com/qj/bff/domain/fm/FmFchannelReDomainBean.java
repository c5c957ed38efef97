package cn.com.qj.bff.domain.fm;

/**
 * 文件存储管道定义（返回）
 */
public class FmFchannelReDomainBean extends FmFchannelDomainBean {
}
