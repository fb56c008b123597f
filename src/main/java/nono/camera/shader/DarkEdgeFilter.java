/*
 * Builds a fragment shader that multiplies each pixel's RGB by the RGB of the second texture,
 * sampled at the same coordinate, so darker parts of that texture darken the picture; output alpha
 * is always 1.
 */
package nono.camera.shader;

import jp.co.cyberagent.android.gpuimage.r;

public final class DarkEdgeFilter extends r {
	
	public DarkEdgeFilter() {
		super(
				"" +
				"varying highp vec2 textureCoordinate;\n" +
				" varying highp vec2 textureCoordinate2; // TODO: This is not used\n" +
				" \n" +
				" uniform sampler2D inputImageTexture;\n" +
				" uniform sampler2D inputImageTexture2; // dark edge\n" +
				" \n" +
				" uniform lowp float intensity; // TODO: this is not used\n" +
				" \n" +
				" void main()\n" +
				" {\n" +
				"     highp vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
				"     highp vec3 edge = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
				"     texel = texel * edge;\n" +
				"     gl_FragColor = vec4(texel, 1.0);\n" +
				" }"
		);
	}

}
