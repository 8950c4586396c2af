// Stand-in for the host platform's text resources (kd.bos is not rebuilt): gives back the text it is handed.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String resourceId, String project, Object... args) {
		// This stub ignores resourceId, project and args, whereas the platform looks up localized
		// text by resource id.
		return text;
	}
}
