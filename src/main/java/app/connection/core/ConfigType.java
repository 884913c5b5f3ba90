package app.connection.core;

/**
 * 长链接配置的标记接口
 */
public interface ConfigType {
}
