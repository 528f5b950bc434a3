/*
 * Plain holder of public string fields for session info and optional data; it has no methods or
 * logic.
 */
package jp.co.garvebex.app.camera.Entity;

public class InfoPortal {

    public String session_info;
	public String optional_data;
	public String optional_data_base_url;
	public String optional_data_service_name;
	public String optional_data_app_name;
	public String optional_data_icon_url;
	public String optional_data_package;
	public String optional_data_class;
}
