/*
 * Lays out eight photo cells in a ring around an empty centre, clockwise from the top-left, on a
 * three-by-three grid whose right-middle and left-middle cells are each stretched to half the
 * width. The initializer sets the ratios, zeroes the inherited sizes and allocates the cells.
 * layoutCells then reads the inherited width, height and gap and rewrites each cell's rect and
 * clip path in place. The rects tile the whole width by height area, each holding the gap above
 * and to the left of its content, plus the outer gap on the right and bottom edges.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/** 8联画 —— 围成一圈，左右两边的中间格各占一半宽度 */
public class EightPieceMosaicB extends CollageLayout { { // 8格布局
    spacingRatio = 0.00f;         // 每格之间的间距比例
    marginRatio = 0.080f;         // 图片外框的边距比例
    gapRatio = 0.020f;            // 格子白边的比例

    // While these stay zero, every rect computed by layoutCells is (0, 0, 0, 0) and every path
    // collapses to the origin.
    width = height = margin = padding = gap = 0;
    // layoutCells writes indices 0 to 7 directly, so the array must hold exactly eight cells.
    cells = new CellPath[]{
        new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(),
        new CellPath()
    };
}

    /* 计算每个格子的区域和裁剪路径 */
    @Override
    protected final void layoutCells() {
        // 1~4 左上、上中、右上、右中（图片）
        {  // 1
            RectF transNow = cells[0].rect;
            Path clipPath = cells[0].path;
            // With width = height = 940 and gap 10, the four gaps leave (940 - 40) / 3 = 300 for
            // each third, up to float rounding.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (0, 0, 310, 310); the path below starts one gap in at (10, 10) and ends flush
            // with the rect's right and bottom edges.
            transNow.set(0, 0, nw + gap, nh + gap);

            // reset drops the outline from the previous call; without it, repeated layouts would
            // accumulate rectangles in one path.
            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 2
            RectF transNow = cells[1].rect;
            Path clipPath = cells[1].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(gap + nw, 0, nw * 2 + gap * 2, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 3
            RectF transNow = cells[2].rect;
            Path clipPath = cells[2].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Anchored to width, so the content ends exactly at width - gap: rect (620, 0, 940,
            // 310), content x 630..930.
            transNow.set(width - nw - 2 * gap, 0, width, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 4
            RectF transNow = cells[3].rect;
            Path clipPath = cells[3].path;
            // Two columns share the width after three gaps, so this cell is half width: (940 - 30)
            // / 2 = 455, while nh stays 300.
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Left = 940 - 455 - 20 = 465, so the rect is (465, 310, 940, 620) and the content
            // spans x 475..930, y 320..620.
            transNow.set(width - nw - 2 * gap, gap + nh, width, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 5~8 右下、下中、左下、左中（图片）
        {  // 5
            RectF transNow = cells[4].rect;
            Path clipPath = cells[4].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (620, 620, 940, 940) holds both outer gaps; its content is (630, 630)-(930,
            // 930).
            transNow.set(width - nw - 2 * gap, height - nh - 2 * gap, width, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 6
            RectF transNow = cells[5].rect;
            Path clipPath = cells[5].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(gap + nw, height - nh - 2 * gap, nw * 2 + gap * 2, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 7
            RectF transNow = cells[6].rect;
            Path clipPath = cells[6].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(0, height - nh - 2 * gap, gap + nw, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 8
            RectF transNow = cells[7].rect;
            Path clipPath = cells[7].path;
            // Also half width, so this cell and the right-middle cell split the middle row: rect
            // (0, 310, 465, 620). Its content spans x 10..465, one gap short of the right-middle
            // content, which starts at 475.
            float nw = (width - 3 * gap) * 0.5f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(0, gap + nh, gap + nw, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
    }
}
