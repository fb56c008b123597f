/*
 * Lays out six photo cells as two rows of three. The top row is filled left to right and the
 * bottom row right to left, so the indices run around the edge clockwise. The initializer sets the
 * ratios, zeroes the inherited sizes and allocates the cells. layoutCells reads the inherited
 * width, height and gap and rewrites each cell's rect and clip path in place. The rects tile the
 * width by height area exactly, with one gap between neighbouring contents and around the outside.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/** 6联画 —— 上下两排，每排3个，共6格 */
public class SixPieceMosaic extends CollageLayout { { // 6格布局
    spacingRatio = 0.00f;         // 每格之间的间距比例
    marginRatio = 0.080f;         // 图片外框的边距比例
    gapRatio = 0.020f;            // 格子白边的比例

    // While these stay zero, layoutCells gives every cell a zero-size rect and a path at the
    // origin.
    width = height = margin = padding = gap = 0;
    // layoutCells writes indices 0 to 5 directly, so the array must hold six cells.
    cells = new CellPath[]{new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath()};
}

    /* 计算每个格子的区域和裁剪路径 */
    @Override
    protected final void layoutCells() {
        // 1~3 上排 从左到右（图片）
        {  // 1
            RectF transNow = cells[0].rect;
            Path clipPath = cells[0].path;
            // Three columns after four gaps and two rows after three: with width = height = 940
            // and gap 10, nw = 300 and nh = (940 - 30) / 2 = 455. nh stays positive only while
            // height exceeds 3 * gap.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (0, 0, 310, 465); the content runs from (10, 10) to (310, 465).
            transNow.set(0, 0, nw + gap, nh + gap);

            // reset clears the previous call's outline; without it, the path would gather one
            // rectangle per layout.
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
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (310, 0, 620, 465), content x 320..620.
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
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Anchored to width: rect (620, 0, 940, 465), which also holds the outer right gap.
            transNow.set(width - nw - 2 * gap, 0, width, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 4~6 下排 从右到左（图片）
        {  // 4
            RectF transNow = cells[3].rect;
            Path clipPath = cells[3].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Top = 940 - 455 - 20 = 465, so the rect is (620, 465, 940, 940) and the content
            // spans y 475..930.
            transNow.set(width - nw - 2 * gap, height - nh - 2 * gap, width, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 5
            RectF transNow = cells[4].rect;
            Path clipPath = cells[4].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (310, 465, 620, 940), directly below the top-middle rect.
            transNow.set(gap + nw, height - nh - 2 * gap, nw * 2 + gap * 2, height);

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
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (0, 465, 310, 940); its content is (10, 475)-(310, 930).
            transNow.set(0, height - nh - 2 * gap, gap + nw, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
    }
}
