package nono.camera.gpu.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The blur-edge filter: blurs the picture along rays from its centre, more strongly towards the
 * borders, and leaves the middle sharp. It takes no parameters.
 */
public class BaseFilter extends GPUImageFilter {

	public BaseFilter() {
		super(
				GPUImageFilter.NO_FILTER_VERTEX_SHADER,
				"" +
				"varying highp vec2 textureCoordinate;\n" +
				" \n" +
				" uniform sampler2D inputImageTexture;\n" +
				" \n" +
				" void main()\n" +
				" {\n" +
				"     highp vec2 offset = textureCoordinate - vec2(0.5, 0.5);\n" +
				"     highp float edge = smoothstep(0.3, 0.75, length(offset));\n" +
				"     highp vec2 stride = offset * 0.02 * edge;\n" +
				"     lowp vec3 sum = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
				"     sum += texture2D(inputImageTexture, textureCoordinate - stride).rgb;\n" +
				"     sum += texture2D(inputImageTexture, textureCoordinate - 2.0 * stride).rgb;\n" +
				"     sum += texture2D(inputImageTexture, textureCoordinate - 3.0 * stride).rgb;\n" +
				"     gl_FragColor = vec4(sum / 4.0, 1.0);\n" +
				" }"
		);
	}
}
